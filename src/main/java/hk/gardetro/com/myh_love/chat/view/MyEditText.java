/*
 * An EditText subclass with only the inflation constructor, so it behaves exactly like EditText.
 */
package hk.gardetro.com.myh_love.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框，表情以ImageSpan插入其中
 */
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
