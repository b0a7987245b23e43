package hk.gardetro.com.myh_love.dto;

/**
 * One message of a post's details. Only used as the element type of lists that nothing fills yet.
 */
public class Details_Mess {
}
