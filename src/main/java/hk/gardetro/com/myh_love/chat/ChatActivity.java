/*
 * Runs a one-to-one chat screen: it loads two users' message history from the server, shows it as
 * one time-sorted list, and sends new messages with an optional emoji panel. The launching
 * intent's number extra picks a mode (0, 1 or 2), which decides which load message (11, 22 or 33)
 * is posted and which side of the history counts as this user's own. Network work runs on plain
 * background threads that fill the shared fields and lists and then post codes to mHandler, where
 * the main thread rebuilds the list. Sending appends the message locally first and then posts it,
 * with failures shown only as toasts. Emoji are asset images inserted into the input as #[name]#
 * tags covered by an ImageSpan, so the tag text itself is what gets sent.
 */
package hk.gardetro.com.myh_love.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.ad.ViewPagerAdapter;
import hk.gardetro.com.myh_love.chat.adapter.ChatLVAdapter;
import hk.gardetro.com.myh_love.chat.adapter.FaceGVAdapter;
import hk.gardetro.com.myh_love.chat.bean.ChatInfo;
import hk.gardetro.com.myh_love.chat.view.DropdownListView;
import hk.gardetro.com.myh_love.chat.view.MyEditText;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.Chat;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the return icon, emoji button, input box and send button, and
 * as the pull-down header refresh listener of the message list.
 */
public class ChatActivity extends UtilActivity implements View.OnClickListener,
		DropdownListView.OnRefreshListenerHeader {
	/**
	 * Items parsed from the server's letter array; message 1 shows them as own messages (fromOrTo
	 * 1), message 2 as the other side's.
	 */
	private LinkedList<ChatInfo> chat_chats;
	/**
	 * Backing list of the chat adapter. Loaded history and newly sent messages are both appended
	 * here, and the list is never cleared.
	 */
	private LinkedList<ChatInfo> chat_infos = new LinkedList<ChatInfo>();
	/**
	 * Items parsed from the server's toletter array, shown on the opposite side from chat_chats.
	 */
	private LinkedList<ChatInfo> chat_schat;
	/**
	 * Scratch item rebuilt for each parsed JSON entry before being added to chat_chats or
	 * chat_schat.
	 */
	private ChatInfo chat_chat;// 访问出来的数据
	private ChatLVAdapter chat_mLvAdapter;// ListView的适配器
	/**
	 * Pattern MM-dd HH:mm, used only by getChatInfoTo and getChatInfoFrom.
	 */
	private SimpleDateFormat chat_sd;// 时间格式
	private DropdownListView chat_mListView;// 自定义的显示聊天内容的列表
	private MyEditText chat_input_sms;// 用户输入聊天的信息
	private Button chat_send_sms;// 发送按钮
	private LinearLayout chat_bottom;// 底部栏布局
	private ImageView chat_image_face;// 显示表情的按钮
	private LinearLayout chat_chat_face_container;// 表情承载盒子
	private ViewPager chat_mViewPager;// 感觉像容器
	private ArrayList<String> chat_staticFacesList;// 表情容器
	private LinearLayout chat_mDotsLayout;// 表情底部加载的点
	/**
	 * With chat_rows this gives 6 × 4 = 24 grid cells per emoji page: 23 faces plus the delete
	 * icon.
	 */
	private int chat_columns = 6;// 每行显示6个表情
	private int chat_rows = 4;// 每页显示的表情行数
	/**
	 * Points to the same view as chat_input_sms. The emoji insert and delete helpers edit through
	 * this field.
	 */
	private MyEditText chat_input;
	private long chat_time;
	private String chat_username;
	private String chat_id;
	private String chat_user_id;
	private TextView chat_tv_header_username;
	private ImageView chat_img_return;
	/**
	 * Mode from the intent: 0 and 1 load history through messages 11 and 22 and treat letter items
	 * as own; 2 loads through 33 and swaps sides.
	 */
	private int chat_number;
	private String chat_user_username;
	private String chat_useridimg;
	/**
	 * Avatar taken from the server's img1, prefixed with the base URL when it contains uploads.
	 */
	private String chat_userheader;
	/**
	 * Avatar taken from the server's img2, prefixed the same way as chat_userheader.
	 */
	private String chat_header;
	private RelativeLayout chat_re_return;
	/**
	 * The sender and receiver ids posted with each new message. Mode 2 posts them swapped.
	 */
	private String chat_str_userid;
	private String chat_str_toid;
	/**
	 * The peer name shown in the header once history loads: username2 for messages 11 and 22,
	 * username1 for 33.
	 */
	private String chat_send_name;

	/**
	 * Order matters here. The face list must exist before initViewPager counts pages, and
	 * initViews must bind the dots, pager and header views before initViewPager and Bundle use
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initStaticFaces();
		initViews();
		initViewPager();
		Bundle();
		chat_time = System.currentTimeMillis();

	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id, so every view given this listener must carry one of these ids to
		// have any effect.
		switch (view.getId()) {
		case R.id.img_return:
			finish();
			break;
		// Hides the keyboard first so the emoji panel and the soft keyboard do not overlap, then
		// toggles the panel.
		case R.id.image_face:
			hideSoftInputView();
			if (chat_chat_face_container.getVisibility() == View.GONE) {
				chat_chat_face_container.setVisibility(View.VISIBLE);
			} else {
				chat_chat_face_container.setVisibility(View.GONE);
			}

			break;

		// Tapping the input box closes the emoji panel so only the keyboard shows.
		case R.id.input_sms:
			if (chat_chat_face_container.getVisibility() == View.VISIBLE) {
				chat_chat_face_container.setVisibility(View.GONE);
			}
			break;

		// Each mode appends the typed text as an own bubble (fromOrTo 1), clears the input, and
		// posts it on a background thread. Empty text sends nothing, and a number outside 0 to 2
		// makes the button do nothing.
		case R.id.send_sms:
			
			if (chat_number==0) {
				
			final String chat_reply = chat_input_sms.getText().toString();
			if(!TextUtils.isEmpty(chat_reply)){

			// Integer.parseInt needs DateUtils.dataOne to return a decimal integer string;
			// otherwise it throws on the main thread before anything is sent. Mode 0 shows the
			// bubble with the chat_header avatar.
			chat_infos.add(new ChatInfo(Integer.parseInt(DateUtils
					.dataOne(DateUtils.getCurrentTime_Today())), chat_reply,
					1, chat_header));
			// Resetting the adapter and then selecting count − 1 scrolls the list to the newly
			// added bubble.
			chat_mListView.setAdapter(chat_mLvAdapter);
			chat_mLvAdapter.notifyDataSetChanged();
			chat_mListView.setSelection(chat_mLvAdapter.getCount() - 1);
			chat_input_sms.setText("");
			// The bubble is already in chat_infos before the request runs, and it stays there when
			// the post fails; only a toast reports the failure.
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Coze/coze");
					// 使用NameValuePair来保存要传递的Post参数
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// 添加要传递的参数
					params.add(new BasicNameValuePair("userid", chat_str_userid));
					// Form fields are userid, toid, content and time, sent UTF-8 URL-encoded.
					params.add(new BasicNameValuePair("toid", chat_str_toid));
					params.add(new BasicNameValuePair("content", chat_reply));
					params.add(new BasicNameValuePair("time", DateUtils
							.dataOne("" + DateUtils.getCurrentTime_Today())));
					try {
						// 设置字符集
						HttpEntity httpEntity = new UrlEncodedFormEntity(
								params, "UTF-8");
						// 设置参数实体
						httpPost.setEntity(httpEntity);
						// 获取HttpClient对象
						HttpClient httpClient = new DefaultHttpClient();
						// 获取HttpResponse实例
						HttpResponse httpResp = httpClient.execute(httpPost);
						// Logged at error level regardless of the outcome.
						Log.e("发送消息返回值：",
								"" + httpResp.getStatusLine().getStatusCode());
						// 判断是够请求成功
						if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

							// Only a 200 response is parsed. A prompt.code other than 2 posts
							// message 4, the submit-failed toast.
							JSONObject error_meg = new JSONObject(
									EntityUtils.toString(httpResp.getEntity()));
							if (error_meg.getJSONObject("prompt").getInt("code") != 2) {
								mHandler.sendEmptyMessage(4);
							}
						} else {
							// A non-200 status or any exception, including a JSON parse error,
							// posts message 3, the network-error toast.
							mHandler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(3);
					}

				}
			}).start();
			
			}
			} else if (chat_number == 1) {
				
				// Mode 1 behaves exactly as mode 0: chat_header avatar, with chat_str_userid sent
				// as userid.
				final String chat_reply = chat_input_sms.getText().toString();
				if(!TextUtils.isEmpty(chat_reply)){
					chat_infos.add(new ChatInfo(Integer.parseInt(DateUtils
							.dataOne(DateUtils.getCurrentTime_Today())), chat_reply,
							1, chat_header));
					chat_mListView.setAdapter(chat_mLvAdapter);
					chat_mLvAdapter.notifyDataSetChanged();
					chat_mListView.setSelection(chat_mLvAdapter.getCount() - 1);
					chat_input_sms.setText("");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Coze/coze");
							// 使用NameValuePair来保存要传递的Post参数
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							// 添加要传递的参数
							params.add(new BasicNameValuePair("userid", chat_str_userid));
							params.add(new BasicNameValuePair("toid", chat_str_toid));
							params.add(new BasicNameValuePair("content", chat_reply));
							params.add(new BasicNameValuePair("time", DateUtils
									.dataOne("" + DateUtils.getCurrentTime_Today())));
							try {
								// 设置字符集
								HttpEntity httpEntity = new UrlEncodedFormEntity(
										params, "UTF-8");
								// 设置参数实体
								httpPost.setEntity(httpEntity);
								// 获取HttpClient对象
								HttpClient httpClient = new DefaultHttpClient();
								// 获取HttpResponse实例
								HttpResponse httpResp = httpClient.execute(httpPost);
								Log.e("发送消息返回值：",
										"" + httpResp.getStatusLine().getStatusCode());
								// 判断是够请求成功
								if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									
									JSONObject error_meg = new JSONObject(
											EntityUtils.toString(httpResp.getEntity()));
									if (error_meg.getJSONObject("prompt").getInt("code") != 2) {
										mHandler.sendEmptyMessage(4);
									}
								} else {
									mHandler.sendEmptyMessage(3);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(3);
							}
							
						}
					}).start();
				}
			}else if (chat_number == 2) {

				// Mode 2 uses the chat_userheader avatar for the own bubble, matching message 2,
				// which treats toletter items as own.
				final String chat_reply = chat_input_sms.getText().toString();
				if(!TextUtils.isEmpty(chat_reply)){
				
				chat_infos.add(new ChatInfo(Integer.parseInt(DateUtils
						.dataOne(DateUtils.getCurrentTime_Today())), chat_reply,
						1, chat_userheader));
				chat_mListView.setAdapter(chat_mLvAdapter);
				chat_mLvAdapter.notifyDataSetChanged();
				chat_mListView.setSelection(chat_mLvAdapter.getCount() - 1);
				chat_input_sms.setText("");
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// The ids are swapped relative to modes 0 and 1: chat_str_toid
								// goes out as userid and chat_str_userid as toid.
								HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Coze/coze");
								// 使用NameValuePair来保存要传递的Post参数
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								// 添加要传递的参数
								params.add(new BasicNameValuePair("userid", chat_str_toid));
								params.add(new BasicNameValuePair("toid", chat_str_userid));
								params.add(new BasicNameValuePair("content", chat_reply));
								params.add(new BasicNameValuePair("time", DateUtils
										.dataOne("" + DateUtils.getCurrentTime_Today())));
								try {
									// 设置字符集
									HttpEntity httpEntity = new UrlEncodedFormEntity(
											params, "UTF-8");
									// 设置参数实体
									httpPost.setEntity(httpEntity);
									// 获取HttpClient对象
									HttpClient httpClient = new DefaultHttpClient();
									// 获取HttpResponse实例
									HttpResponse httpResp = httpClient.execute(httpPost);
									Log.e("发送消息返回值：",
											"" + httpResp.getStatusLine().getStatusCode());
									// 判断是够请求成功
									if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
										
										JSONObject error_meg = new JSONObject(
												EntityUtils.toString(httpResp.getEntity()));
										if (error_meg.getJSONObject("prompt").getInt("code") != 2) {
											mHandler.sendEmptyMessage(4);
										}
									} else {
										mHandler.sendEmptyMessage(3);
									}
								} catch (Exception e) {
									e.printStackTrace();
									mHandler.sendEmptyMessage(3);
								}
								
							}
						}).start();
					}
				}
			

			// The whole send case ends here; each mode branch above handles its own empty-text
			// check.
			break;

		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		// The return layout finishes the activity directly, alongside the img_return icon handled
		// in onClick.
		chat_re_return = (RelativeLayout) findViewById(R.id.re_return);
		chat_re_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Created here, before any load message runs, because the load threads append to these
		// lists.
		chat_chats = new LinkedList<ChatInfo>();
		chat_schat = new LinkedList<ChatInfo>();

		chat_tv_header_username = (TextView) findViewById(R.id.tv_header_username);

		chat_mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
		// This first adapter wraps chat_infos. Messages 1 and 2 later replace it with a new
		// adapter over the same list.
		chat_mLvAdapter = new ChatLVAdapter(getApplicationContext(), chat_infos);
		// @SuppressLint("SimpleDateFormat") above silences the lint warning about building this
		// format without an explicit Locale.
		chat_sd = new SimpleDateFormat("MM-dd HH:mm");

		chat_bottom = (LinearLayout) findViewById(R.id.bottom);
		chat_image_face = (ImageView) findViewById(R.id.image_face);
		chat_chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
		chat_mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
		// Keeps the page dots in step with the emoji pager.
		chat_mViewPager.setOnPageChangeListener(new PageChange());

		chat_mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);
		chat_input_sms = (MyEditText) findViewById(R.id.input_sms);
		// Both fields refer to one view: the send code reads chat_input_sms, while insert and
		// delete edit chat_input.
		chat_input = chat_input_sms;
		chat_input_sms.setOnClickListener(this);
		chat_send_sms = (Button) findViewById(R.id.send_sms);
		chat_img_return = (ImageView) findViewById(R.id.img_return);
		chat_img_return.setOnClickListener(this);

		chat_image_face.setOnClickListener(this);
		chat_send_sms.setOnClickListener(this);
		// Pulling the list header down calls onRefresh on this activity.
		chat_mListView.setOnRefreshListenerHead(this);
		// A touch on the message list closes an open emoji panel.
		chat_mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					if (chat_chat_face_container.getVisibility() == View.VISIBLE) {
						chat_chat_face_container.setVisibility(View.GONE);
						chat_mLvAdapter.notifyDataSetChanged();
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles taps.
				return false;
			}
		});
	}

	/**
	 * 生成表情页和底部的点
	 */
	private void initViewPager() {
		// Builds one grid page and one dot per page. Page count comes from chat_staticFacesList,
		// so initStaticFaces must run first.
		for (int i = 0; i < getPagerCount(); i++) {
			chat_views.add(viewPagerItem(i));
			chat_mDotsLayout.addView(dotsItem(i));
		}
		chat_mViewPager.setAdapter(new ViewPagerAdapter(chat_views));
		// Marks the first dot as selected to match the pager's starting page.
		chat_mDotsLayout.getChildAt(0).setSelected(true);
	}

	/**
	 * 表情页改变时，dots效果也要跟着改变
	 */
	class PageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Clears every dot and then selects the one at the new page index; dot order matches
			// page order because initViewPager adds them together.
			for (int i = 0; i < chat_mDotsLayout.getChildCount(); i++) {
				chat_mDotsLayout.getChildAt(i).setSelected(false);
			}
			// The dot's child index equals the page index.
			chat_mDotsLayout.getChildAt(arg0).setSelected(true);
		}
	}

	/**
	 * 每个表情
	 * 
	 * @param position
	 * @return
	 */
	private View viewPagerItem(int position) {
		// Inflates one emoji page and fills its grid with that page's slice of faces.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.activity_chat_face_gridview, null);
		GridView gridview = (GridView) layout
				.findViewById(R.id.chart_face_gv);
		// A fresh list copy lets the delete icon be appended without touching
		// chat_staticFacesList.
		List<String> subList = new ArrayList<String>();
		// Slice [p × 23, min((p + 1) × 23, size)). For example, with 50 faces, page 2 takes
		// indices 46 to 50, which is 4 faces plus the delete icon.
		subList.addAll(chat_staticFacesList
				.subList(position
						* (chat_columns * chat_rows - 1),
						(chat_columns * chat_rows - 1)
								* (position + 1) > chat_staticFacesList
								.size() ? chat_staticFacesList.size()
								: (chat_columns * chat_rows - 1)
										* (position + 1)));
		/**
		 * 末尾添加删除图标
		 */
		subList.add("emotion_del_normal.png");
		// FaceGVAdapter gets the asset names of this page, ending with emotion_del_normal.png.
		FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, this);
		gridview.setAdapter(mGvAdapter);
		// Six columns: 24 cells make 4 full rows, and the last page has fewer.
		gridview.setNumColumns(chat_columns);
		// 单击表情执行的操作
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Reads the name from the cell's second child TextView; getFace then opens it
					// as an asset path. Any cast or lookup failure is caught and only printed.
					String png = ((TextView) ((LinearLayout) view)
							.getChildAt(1)).getText().toString();
					// Any name containing emotion_del_normal acts as backspace; every other name
					// inserts its face.
					if (!png.contains("emotion_del_normal")) {// 如果不是删除图标
						insert(getFace(png));
					} else {
						delete();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		return gridview;
	}

	/**
	 * 插入表情
	 * 
	 * @param png
	 */
	private SpannableStringBuilder getFace(String png) {
		// Builds the #[name]# tag. On an asset error the tag text is still returned, only without
		// the image span.
		SpannableStringBuilder sb = new SpannableStringBuilder();
		try {
			/**
			 * 虽然这里tempText被替换成png显示，但是实际上还是tempText
			 */
			String tempText = "#[" + png + "]#";

			// The tag is appended first so the span range is known: it covers the last
			// tempText.length() characters, which here is the whole builder.
			sb.append(tempText);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the tag out of the
			// image span.
			sb.setSpan(new ImageSpan(ChatActivity.this, BitmapFactory
					.decodeStream(getAssets().open(png))), sb.length()
					- tempText.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned text still reads #[name]#, and that is what the send button posts.
		return sb;
	}

	/**
	 * 向输入框里添加表情
	 * 
	 * @param text
	 */
	private void insert(CharSequence text) {
		// Deletes any selected range first, so inserting a face replaces the selection.
		int iCursorStart = Selection.getSelectionStart((chat_input
				.getText()));
		int iCursorEnd = Selection.getSelectionEnd((chat_input.getText()));
		// With a plain caret start equals end and nothing is removed.
		if (iCursorStart != iCursorEnd) {
			chat_input.getText().replace(iCursorStart,
					iCursorEnd, "");
		}
		// Reads the selection end again after the replace, since the removal moved it.
		int iCursor = Selection.getSelectionEnd((chat_input.getText()));
		chat_input.getText().insert(iCursor, text);
	}

	/**
	 * 删除图标执行事件
	 */
	private void delete() {
		// Emulates backspace: it removes the selection, a whole face tag, or one character.
		if (chat_input.getText().length() != 0) {
			int iCursorEnd = Selection.getSelectionEnd((chat_input
					.getText()));
			int iCursorStart = Selection.getSelectionStart((chat_input
					.getText()));
			// At position 0 there is nothing before the caret, so nothing is deleted.
			if (iCursorEnd > 0) {
				if (iCursorEnd == iCursorStart) {
					// If the 29 characters before the caret form a face tag, the whole tag is
					// removed at once so no partial #[…]# text is left behind.
					if (isDeletePng(iCursorEnd)) {
						// Only the length of this literal is used: 29 characters, the length of
						// every f_static_ tag with a three-digit number.
						String st = "#[face/png/f_static_000.png]#";
						chat_input.getText().delete(
								iCursorEnd - st.length(), iCursorEnd);
					} else {
						// Otherwise one character is removed before the caret.
						chat_input.getText().delete(iCursorEnd - 1,
								iCursorEnd);
					}
				} else {
					// A non-empty selection is removed as a whole, like a normal backspace.
					chat_input.getText().delete(iCursorStart,
							iCursorEnd);
				}
			}
		}
	}

	/**
	 * 判断即将删除的字符串是否是图片标签
	 * 
	 * @param cursor
	 * @return
	 */
	private boolean isDeletePng(int cursor) {
		// Checks only a fixed 29-character window ending at the cursor, so tags for other asset
		// names are not recognised and are deleted one character at a time.
		String st = "#[face/png/f_static_000.png]#";
		String content = chat_input.getText().toString()
				.substring(0, cursor);
		// Fewer than 29 characters before the cursor cannot hold a tag, so the method returns
		// false.
		if (content.length() >= st.length()) {
			String checkStr = content.substring(content.length() - st.length(),
					content.length());
			// Accepts #[face/png/f_static_ plus three digits, then png]#. The unescaped dot
			// matches any single character in that spot.
			String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(checkStr);
			// matches() requires the whole 29-character window to fit the pattern, not just part
			// of it.
			return m.matches();
		}
		return false;
	}

	/**
	 * 表情页底部的点
	 * 
	 * @param position
	 * @return
	 */
	private ImageView dotsItem(int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.activity_chat_dot_image, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
		// The dot's view id is set to its page index.
		iv.setId(position);
		return iv;
	}

	/**
	 * 获取表情的总页数
	 * 
	 * @return
	 */
	private int getPagerCount() {
		// Rounds up: count / 23, plus one when there is a remainder. For example, 46 faces give 2
		// pages and 47 give 3.
		int count = chat_staticFacesList.size();
		return count % (chat_columns * chat_rows - 1) == 0 ? count
				/ (chat_columns * chat_rows - 1) : count
				/ (chat_columns * chat_rows - 1) + 1;
	}

	/**
	 * 初始化表情列表 取得静态表情的名称
	 */
	private void initStaticFaces() {
		try {
			// The list is created before the asset call, so a failed listing leaves it empty
			// rather than null.
			chat_staticFacesList = new ArrayList<String>();
			// Takes the asset file names under face/png, then drops the delete icon so it is not
			// counted as a face; viewPagerItem adds it back at the end of each page.
			String[] faces = getAssets().list("face/png");
			// 将Assets中的表情名称转为字符串一一添加进staticFacesList
			for (int i = 0; i < faces.length; i++) {
				chat_staticFacesList.add(faces[i]);

			}
			// 去掉删除图片
			chat_staticFacesList.remove("emotion_del_normal.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an own-side (fromOrTo 1) item with a caller-supplied time string.
	 */
	private ChatInfo getJSON(String message, String time) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 1;
		info.time = time;
		return info;
	}

	/**
	 * Own-side item stamped with the current time in MM-dd HH:mm.
	 */
	private ChatInfo getChatInfoTo(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 1;
		info.time = chat_sd.format(new Date());
		return info;
	}

	/**
	 * Other-side (fromOrTo 0) counterpart of getJSON.
	 */
	private ChatInfo getJSONs(String message, String time) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 0;
		info.time = time;
		return info;
	}

	/**
	 * Other-side item stamped with the current time.
	 */
	private ChatInfo getChatInfoFrom(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 0;
		info.time = chat_sd.format(new Date());
		return info;
	}

	/**
	 * Main-thread dispatcher. 11, 22 and 33 start history loads; 1 and 2 render loaded history; 0
	 * ends a pull refresh; 3 and 4 show toasts; 6 refreshes the list. As a field initialiser it
	 * exists before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Posted after messages 1 and 2 to refresh the list once more.
			case 6:
				chat_mLvAdapter.notifyDataSetChanged();
				break;

			// Sent for a non-200 status or any exception in a request thread.
			case 3:
				Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;

			// Sent when a send returns 200 but prompt.code is not 2.
			case 4:
				Toast.makeText(getApplicationContext(), "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;

			// Ends a pull refresh by re-binding the adapter and hiding the header; no new data is
			// loaded.
			case 0:

				chat_mListView.setAdapter(chat_mLvAdapter);
				chat_mLvAdapter.notifyDataSetChanged();
				chat_mListView.onRefreshCompleteHeader();
				break;

			// Renders history for modes 0 and 1. The background thread has already filled
			// chat_chats, chat_schat, the avatars and the name before posting this message.
			case 1:
				chat_str_userid=chat_id;
				chat_str_toid=chat_user_id;
				
				chat_tv_header_username.setText(chat_send_name);
				// letter items are shown as own (fromOrTo 1) with the chat_header avatar.
				for (int i = 0; i < chat_chats.size(); i++) {

					chat_infos.add(new ChatInfo(chat_chats.get(i).getDate(), chat_chats.get(i).getContents(), 1,chat_header));
				}
				// toletter items are shown as the other side (fromOrTo 0) with the chat_userheader
				// avatar.
				for (int i = 0; i < chat_schat.size(); i++) {

					chat_infos.add(new ChatInfo(chat_schat.get(i).getDate(), chat_schat.get(i).getContents(), 0,chat_userheader));
				}

				// The two arrays arrive separately, so the merged list is sorted with the Chat
				// comparator to interleave them.
				Comparator comp = new Chat();

				Collections.sort(chat_infos, comp);
				// A new adapter over the same chat_infos replaces the one from initViews before it
				// is bound and scrolled to the end.
				chat_mLvAdapter = new ChatLVAdapter(getApplicationContext(),
						chat_infos);

				chat_mLvAdapter.notifyDataSetChanged();
				chat_mListView.setAdapter(chat_mLvAdapter);
				chat_mListView.setSelection(chat_mLvAdapter.getCount() - 1);
				// Queues message 6 behind this one for another notify once the list is bound.
				Message message = new Message();
				message.what = 6;
				mHandler.sendMessage(message);
				break;
			// Mode 2 mirror of message 1: toletter items become own with chat_userheader, and
			// letter items become the other side with chat_header.
			case 2:
				chat_str_userid=chat_id;
				chat_str_toid=chat_user_id;
				chat_tv_header_username.setText(chat_send_name);
				// The same rendering steps as message 1 follow, with sides and avatars swapped.
				for (int i = 0; i < chat_schat.size(); i++) {

					chat_infos.add(new ChatInfo(chat_schat.get(i).getDate(), chat_schat.get(i).getContents(), 1,chat_userheader));
				}
				for (int i = 0; i < chat_chats.size(); i++) {

					chat_infos.add(new ChatInfo(chat_chats.get(i).getDate(), chat_chats.get(i).getContents(), 0,chat_header));
				}

				Comparator comp2 = new Chat();

				Collections.sort(chat_infos, comp2);
				chat_mLvAdapter = new ChatLVAdapter(getApplicationContext(),
						chat_infos);

				chat_mLvAdapter.notifyDataSetChanged();
				chat_mListView.setAdapter(chat_mLvAdapter);
				chat_mListView.setSelection(chat_mLvAdapter.getCount() - 1);
				Message message2 = new Message();
				message2.what = 6;
				mHandler.sendMessage(message2);
				break;
			// Loads mode 0 history off the main thread, then posts message 1 on success or message
			// 3 on failure.
			case 11:
				// 加载聊天用户界面数据
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Posts userid = chat_id and toid = chat_user_id to person2 and expects a
						// list object with avatars, names and letter/toletter arrays.
						HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Ask/person2");
						// 使用NameValuePair来保存要传递的Post参数
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// 添加要传递的参数
						params.add(new BasicNameValuePair("userid", chat_id));
						params.add(new BasicNameValuePair("toid", "" + chat_user_id));
						try {
							// 设置字符集
							HttpEntity httpEntity = new UrlEncodedFormEntity(
									params, "UTF-8");
							// 设置参数实体
							httpPost.setEntity(httpEntity);
							// 获取HttpClient对象
							HttpClient httpClient = new DefaultHttpClient();
							// 获取HttpResponse实例
							HttpResponse httpResp = httpClient.execute(httpPost);
							Log.e("发送消息返回值：",
									"" + httpResp.getStatusLine().getStatusCode());
							// 判断是够请求成功
							if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								JSONObject error_meg = new JSONObject(
										EntityUtils.toString(httpResp.getEntity()));
								// list is read as a string and parsed again as an object, so the
								// field may be either a JSON object or a string holding one.
								String list = error_meg.optString("list");
								JSONObject chatJson = new JSONObject(list);
								
								// img1 feeds chat_userheader and img2 feeds chat_header. A value
								// containing uploads is treated as relative and prefixed with the
								// base URL, for example /uploads/a.jpg becomes URL +
								// /uploads/a.jpg.
								String face = chatJson.optString("img1");
								String img = chatJson.optString("img2");
								chat_send_name=chatJson.optString("username2");
								if (face.contains("uploads")) {
									chat_userheader=Method.HTTPURL.URL+face;
								} else {
									chat_userheader=face;
								}
								if (img.contains("uploads")) {
									chat_header=Method.HTTPURL.URL+img;
								} else {
									chat_header=img;
								}
								
								// Each array element is parsed as its own object and appended to
								// chat_chats; nothing is cleared first.
								String lettersJson = chatJson.optString("letter");
								JSONArray letters = new JSONArray(lettersJson);// 转换为数组
								for (int i = 0; i < letters.length(); i++) {
									
									chat_chat = new ChatInfo();
									String itemJson = letters.getString(i);
									JSONObject item = new JSONObject(itemJson);
									
									chat_chat.setId(item.optString("id"));//获取参数
									chat_chat.setUserid(item.optString("userid"));//获取参数
									chat_chat.setToid(item.optString("toid"));//获取参数
									chat_chat.setContents(item
											.optString("content"));//获取参数
									// time must be a decimal integer. Otherwise parseInt throws,
									// the catch posts message 3, and the entries parsed before it
									// stay in the lists.
									chat_chat.setDate(Integer.parseInt(item
											.optString("time")));//获取参数
									chat_chats.add(chat_chat);
									
								}
								
								// toletter entries go to chat_schat the same way.
								String toLettersJson = chatJson.optString("toletter");
								JSONArray toLetters = new JSONArray(toLettersJson);// 转换为数组
								for (int i = 0; i < toLetters.length(); i++) {
									
									chat_chat = new ChatInfo();
									String itemJson = toLetters.getString(i);
									JSONObject item = new JSONObject(itemJson);
									
									chat_chat.setId(item.optString("id"));//获取参数
									chat_chat.setUserid(item.optString("userid"));//获取参数
									chat_chat.setToid(item.optString("toid"));//获取参数
									chat_chat.setContents(item
											.optString("content"));//获取参数
									chat_chat.setDate(Integer.parseInt(item
											.optString("time")));//获取参数
									chat_schat.add(chat_chat);
									
								}
								
							} else {
								// The early return skips posting message 1, so nothing is
								// rendered.
								mHandler.sendEmptyMessage(3);
								return;
							}
							// Posted only after both arrays are parsed. The handler reads the
							// shared fields once this message arrives on the main thread.
							Message message=new Message();
							message.what=1;
							mHandler.sendMessage(message);
						} catch (Exception e) {
							// Any parse or network exception ends the load with the network-error
							// toast.
							e.printStackTrace();
							mHandler.sendEmptyMessage(3);
						}

					}
				}).start();
				break;
				
				
			// Mode 1 load, the same request and parsing as message 11, ending with message 1 so
			// letter items show as own.
			case 22:
				// 加载聊天用户界面数据
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Ask/person2");
						// 使用NameValuePair来保存要传递的Post参数
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// 添加要传递的参数
						params.add(new BasicNameValuePair("userid", chat_id));
						params.add(new BasicNameValuePair("toid", "" + chat_user_id));
						try {
							// 设置字符集
							HttpEntity httpEntity = new UrlEncodedFormEntity(
									params, "UTF-8");
							// 设置参数实体
							httpPost.setEntity(httpEntity);
							// 获取HttpClient对象
							HttpClient httpClient = new DefaultHttpClient();
							// 获取HttpResponse实例
							HttpResponse httpResp = httpClient.execute(httpPost);
							Log.e("发送消息返回值：",
									"" + httpResp.getStatusLine().getStatusCode());
							// 判断是够请求成功
							if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								JSONObject error_meg = new JSONObject(
										EntityUtils.toString(httpResp.getEntity()));
								String list = error_meg.optString("list");
								JSONObject chatJson = new JSONObject(list);
								// Avatars are built as in message 11; the name again comes from
								// username2.
								String face = chatJson.optString("img1");
								String img = chatJson.optString("img2");
								chat_send_name=chatJson.optString("username2");
								if (face.contains("uploads")) {
									chat_userheader=Method.HTTPURL.URL+chatJson.optString("img1");
								} else {
									chat_userheader=chatJson.optString("img1");
								}
								if (img.contains("uploads")) {
									chat_header=Method.HTTPURL.URL+chatJson.optString("img2");
								} else {
									chat_header=chatJson.optString("img2");
								}
								String lettersJson = chatJson.optString("letter");
								JSONArray letters = new JSONArray(lettersJson);// 转换为数组
								for (int i = 0; i < letters.length(); i++) {
									
									chat_chat = new ChatInfo();
									String itemJson = letters.getString(i);
									JSONObject item = new JSONObject(itemJson);
									
									chat_chat.setId(item.optString("id"));//获取参数
									chat_chat.setUserid(item.optString("userid"));//获取参数
									chat_chat.setToid(item.optString("toid"));//获取参数
									chat_chat.setContents(item
											.optString("content"));//获取参数
									chat_chat.setDate(Integer.parseInt(item
											.optString("time")));//获取参数
									chat_chats.add(chat_chat);
									
								}
								
								String toLettersJson = chatJson.optString("toletter");
								JSONArray toLetters = new JSONArray(toLettersJson);// 转换为数组
								for (int i = 0; i < toLetters.length(); i++) {
									
									chat_chat = new ChatInfo();
									String itemJson = toLetters.getString(i);
									JSONObject item = new JSONObject(itemJson);
									
									chat_chat.setId(item.optString("id"));//获取参数
									chat_chat.setUserid(item.optString("userid"));//获取参数
									chat_chat.setToid(item.optString("toid"));//获取参数
									chat_chat.setContents(item
											.optString("content"));//获取参数
									chat_chat.setDate(Integer.parseInt(item
											.optString("time")));//获取参数
									chat_schat.add(chat_chat);
									
								}
								
							} else {
								mHandler.sendEmptyMessage(3);
								return;
							}
							Message message=new Message();
							message.what=1;
							mHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(3);
						}
						
					}
				}).start();
				break;
				
			// Mode 2 load: the same request, but the name comes from username1, and success posts
			// message 2 so the sides are swapped.
			case 33:
				// 加载聊天用户界面数据
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Ask/person2");
						// 使用NameValuePair来保存要传递的Post参数
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// 添加要传递的参数
						params.add(new BasicNameValuePair("userid", chat_id));
						params.add(new BasicNameValuePair("toid", "" + chat_user_id));
						try {
							// 设置字符集
							HttpEntity httpEntity = new UrlEncodedFormEntity(
									params, "UTF-8");
							// 设置参数实体
							httpPost.setEntity(httpEntity);
							// 获取HttpClient对象
							HttpClient httpClient = new DefaultHttpClient();
							// 获取HttpResponse实例
							HttpResponse httpResp = httpClient.execute(httpPost);
							Log.e("接受消息返回值：",
									"" + httpResp.getStatusLine().getStatusCode());
							// 判断是够请求成功
							if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								JSONObject error_meg = new JSONObject(
										EntityUtils.toString(httpResp.getEntity()));
								String list = error_meg.optString("list");
								JSONObject chatJson = new JSONObject(list);
								String face = chatJson.optString("img1");
								String img = chatJson.optString("img2");
								
								// username1 names the peer in mode 2, where username2 does in the
								// other modes.
								chat_send_name=chatJson.optString("username1");
								if (face.contains("uploads")) {
									chat_userheader=Method.HTTPURL.URL+chatJson.optString("img1");
								} else {
									chat_userheader=chatJson.optString("img1");
								}
								if (img.contains("uploads")) {
									chat_header=Method.HTTPURL.URL+chatJson.optString("img2");
								} else {
									chat_header=chatJson.optString("img2");
								}
								String lettersJson = chatJson.optString("letter");
								JSONArray letters = new JSONArray(lettersJson);// 转换为数组
								for (int i = 0; i < letters.length(); i++) {
									
									chat_chat = new ChatInfo();
									String itemJson = letters.getString(i);
									JSONObject item = new JSONObject(itemJson);
									
									chat_chat.setId(item.optString("id"));//获取参数
									chat_chat.setUserid(item.optString("userid"));//获取参数
									chat_chat.setToid(item.optString("toid"));//获取参数
									chat_chat.setContents(item
											.optString("content"));//获取参数
									chat_chat.setDate(Integer.parseInt(item
											.optString("time")));//获取参数
									chat_chats.add(chat_chat);
									
								}
								
								String toLettersJson = chatJson.optString("toletter");
								JSONArray toLetters = new JSONArray(toLettersJson);// 转换为数组
								for (int i = 0; i < toLetters.length(); i++) {
									
									chat_chat = new ChatInfo();
									String itemJson = toLetters.getString(i);
									JSONObject item = new JSONObject(itemJson);
									
									chat_chat.setId(item.optString("id"));//获取参数
									chat_chat.setUserid(item.optString("userid"));//获取参数
									chat_chat.setToid(item.optString("toid"));//获取参数
									chat_chat.setContents(item
											.optString("content"));//获取参数
									chat_chat.setDate(Integer.parseInt(item
											.optString("time")));//获取参数
									chat_schat.add(chat_chat);
									
								}
								
							} else {
								mHandler.sendEmptyMessage(3);
								return;
							}
							// Message 2 renders toletter items as own, consistent with mode 2
							// sending with swapped ids.
							Message message=new Message();
							message.what=2;
							mHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(3);
						}
						
					}
				}).start();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Runs when the list header is pulled down; it only waits, then posts message 0 to close the
	 * header.
	 */
	@Override
	public void onRefresh() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Sleeps on the new thread so the header animation shows for one second
					// without blocking the UI.
					sleep(1000);
					// obtainMessage reuses a pooled Message with what = 0.
					Message msg = mHandler.obtainMessage(0);
					mHandler.sendMessage(msg);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftInputView() {
		// Hides the keyboard from the focused view's window. With no focused view there is no
		// token, so nothing happens.
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Skipped when the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 从上个界面获取数据
	public void Bundle() {
		// Reads the mode and user ids from the launching intent; with no extras nothing loads and
		// the ids stay null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// number must be present as an Integer; a missing value is null, and unboxing it
			// throws.
			chat_number = (Integer) bundle.getSerializable("number");
			if (chat_number == 0) {
				// 跳转到聊天
				chat_username = (String) bundle.getSerializable("username");
				chat_user_username = (String) bundle
						.getSerializable("user_username");
				chat_userheader = (String) bundle.getSerializable("userheader");
				chat_id = (String) bundle.getSerializable("id");
				chat_user_id = (String) bundle.getSerializable("user_id");
				chat_header = (String) bundle.getSerializable("header");

				chat_tv_header_username.setText(chat_user_username);
				// Mode 0 shows user_username right away; message 1 later replaces it with the
				// server's username2.
				Message message = new Message();
				message.what = 11;
				mHandler.sendMessage(message);

			} else if (chat_number == 1) {
				//跳转到发送
				chat_id = (String) bundle.getSerializable("userid");
				// Modes 1 and 2 get only the two ids; names and avatars come from the server load.
				chat_user_id = (String) bundle.getSerializable("toid");
				
				Message message = new Message();
				message.what = 22;
				mHandler.sendMessage(message);
				
			}else if (chat_number == 2) {
				//跳转到接收
				chat_id = (String) bundle.getSerializable("userid");
				// In mode 2, userid and toid are read the same way, and the send code swaps them.
				chat_user_id = (String) bundle.getSerializable("toid");
				
				Message message = new Message();
				message.what = 33;
				mHandler.sendMessage(message);
				
			}
			// Copies the ids for sending. Messages 1 and 2 set them again to the same values.
			chat_str_userid=chat_id;
			chat_str_toid=chat_user_id;
		}
	}
}
