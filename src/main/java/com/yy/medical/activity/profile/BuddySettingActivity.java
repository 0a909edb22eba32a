/*
 * Lets the user pick how others must qualify before becoming a buddy, as one of four verify types
 * shown as rows with a selection icon. onCreate wires the rows, asks the im model to query the
 * current setting, then decodes the cached data string (an int type, two UTF strings and a
 * boolean, read with DataInputStream) plus a separate minimum experience value, and finally calls
 * setVerifyType to show the matching row. The save button runs saveVerify, which reads the inputs,
 * encodes the same four fields in the same order, stores them with the experience value and sends
 * an update. The fields are shared state between the decode step, setVerifyType and saveVerify.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.mobile.utils.Logger;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *	好友设置画面
 */
public class BuddySettingActivity extends BaseFragmentActivity{

	/**
	 * Loaded from the im model in onCreate and replaced in saveVerify by the parsed input, or 0
	 * when the input is not a valid int.
	 */
	private int minExp = 0;  //请求好友时最小的经验值
	private String question = "";  //请求好友时的问题
	private String answer = "";
	/**
	 * Decoded from the stored data and only overwritten on save when type 4 is chosen; it also
	 * seeds answerReviewChecked whenever type 4 is shown.
	 */
	boolean requireAuthenticate = true;  ///是否需要人工审核
	/**
	 * Holds 1 to 4 once a row is chosen; it stays 0 when no stored data exists, which matches no
	 * case in setVerifyType.
	 */
	private int verifyType;  //好友验证类型
	private EditText minExpInput;
	private View minExpItem;	
	private EditText answerInput;
	private View questionItem;
	private ImageView authenticateIcon;
	private ImageView minExpIcon;
	private ImageView answerIcon;
	private ImageView refuseIcon;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.str_buddy_validation));
		setContentView(R.layout.activity_buddy_setting);
		
		//authenticate
		View authenticate = findViewById(R.id.authenticate);
		// Every row reuses the same child ids (iv_sel, tv_name), so each lookup is scoped to its
		// own row view.
		authenticateIcon = (ImageView) authenticate.findViewById(R.id.iv_sel);
		TextView gameName = (TextView) authenticate.findViewById(R.id.tv_name);
		gameName.setText(getString(R.string.str_buddy_authentication));
		// All selection icons start hidden; setVerifyType at the end of onCreate shows the one for
		// the current type.
		authenticateIcon.setVisibility(View.GONE);
		
		// refuse any body
		View refuseAnyone = findViewById(R.id.refuse_anyone);
		refuseIcon = (ImageView) refuseAnyone.findViewById(R.id.iv_sel);
		TextView refuse_str = (TextView) refuseAnyone.findViewById(R.id.tv_name);
		refuse_str.setText(getString(R.string.str_buddy_refuse_anyone));
		refuseIcon.setVisibility(View.GONE);
		
		
		
		//need more exp
		View needMuchExp = findViewById(R.id.need_much_exp);
		minExpIcon = (ImageView) needMuchExp.findViewById(R.id.iv_sel);
		minExpItem = needMuchExp.findViewById(R.id.rl_min_exp_item);
		minExpInput = (EditText) needMuchExp.findViewById(R.id.input_min_exp);
		needMuchExp.findViewById(R.id.top_line).setVisibility(View.GONE);
		
		//need answer
		View needAnswerQue = findViewById(R.id.need_answer_que);
		answerIcon = (ImageView) needAnswerQue.findViewById(R.id.iv_sel);
		 
		questionItem = needAnswerQue.findViewById(R.id.rl_que_item);		
		// These views are stored in fields declared further down, in the question section.
		questionListIcon = (ImageView) needAnswerQue.findViewById(R.id.iv_showlist);
		questionListLayout = needAnswerQue.findViewById(R.id.ll_list);
		answerReviewIcon = (ImageView) needAnswerQue.findViewById(R.id.iv_answer_review_sel);
		
		questionInput = (EditText) needAnswerQue.findViewById(R.id.ed_edit_question);
		answerInput = (EditText) needAnswerQue.findViewById(R.id.ed_edit_answer);
		
		//save verify settings
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// saveVerify as shown returns true on every path, so the screen closes after each
				// save.
				if (saveVerify()){
					finish();
				}
			}
		});
		// Runs before any data is read, so it draws the unchecked icon from the default false
		// value.
		updateCheckBox();
		
		authenticate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row passes its own type number; these must match the cases in setVerifyType
				// and the value written by saveVerify.
				setVerifyType(1);
			}
		});
		
		refuseAnyone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVerifyType(2);
				
			}
		});
		
		needMuchExp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVerifyType(3);
			}
		});
		
		needAnswerQue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVerifyType(4);
			}
		});
		
		// Vertical gap used by showQuestionPopup so the popup opens one input height below the
		// list row.
		popupYOffset = getResources().getDimensionPixelOffset(R.dimen.input_height);
		
		//list问题
		questionListLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is built only on the first click, so it must be initialised before it
				// is shown.
				initQuestionPopup();
				showQuestionPopup();
			}
		});
		//答案是否需要验证
		answerReviewIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This toggle only changes the UI; it is copied into requireAuthenticate only when
				// saving with type 4.
				answerReviewChecked = !answerReviewChecked;
				updateCheckBox();
			}
		});
		
		// The values below are read synchronously right after this request is issued.
		AppContextProvider.INSTANCE.imModel().queryMyBuddyVerify();
		
		minExp = AppContextProvider.INSTANCE.imModel().getBuddyVerifyExp();
		final String data = AppContextProvider.INSTANCE.imModel().getBuddyVerifyData();
		
		if (data != null){
			
			// Fields must be read in the exact order saveVerify writes them: int type, UTF
			// question, UTF answer, boolean.
			final ByteArrayInputStream bi = new ByteArrayInputStream(data.getBytes());
			final DataInputStream di = new DataInputStream(bi);
			
			try {
				verifyType = di.readInt();
				question = di.readUTF();
				answer = di.readUTF();
				requireAuthenticate = di.readBoolean();
				questionInput.setText(question);
				answerInput.setText(answer);
				
				minExpInput.setText(String.valueOf(minExp));
				// Puts the cursor after the number, e.g. minExp 150 gives selection index 3.
				minExpInput.setSelection(String.valueOf(minExp).length());
			
				bi.close();
				di.close();
				
			} catch (IOException e) {
				// If decoding fails partway, fields read before the error keep their new values
				// and the rest keep their defaults.
				Logger.e(this, "readFriendVerify", e);
			}
		}
		
		// Applies the decoded type; with no stored data this is 0 and no row is marked.
		setVerifyType(verifyType);
	}
	
	// 1: 身份验证, 2: 拒绝任何人, 3: 最小经验, 4: 回答问题
	public final void setVerifyType(int type){
		
		// Each case marks only the chosen row's icon and shows only that row's detail panel; the
		// type is kept in verifyType for saveVerify.
		verifyType = type;
		switch (verifyType) {
		case 1:
			hideMinExpItem();
			hideQuestionItem();
			authenticateIcon.setVisibility(View.VISIBLE);
			minExpIcon.setVisibility(View.GONE);
			answerIcon.setVisibility(View.GONE);
			refuseIcon.setVisibility(View.GONE);
			
			break;
		case 2:
			hideMinExpItem();
			hideQuestionItem();
			authenticateIcon.setVisibility(View.GONE);
			minExpIcon.setVisibility(View.GONE);
			answerIcon.setVisibility(View.GONE);
			refuseIcon.setVisibility(View.VISIBLE);
			
			break;
		case 3:
			minExpItem.setVisibility(View.VISIBLE);
			hideQuestionItem();
			authenticateIcon.setVisibility(View.GONE);
			minExpIcon.setVisibility(View.VISIBLE);
			answerIcon.setVisibility(View.GONE);
			refuseIcon.setVisibility(View.GONE);
			// Moves the cursor to the end of the current text, or to 0 when there is no text.
			minExpInput.setSelection(minExpInput.getText() != null ? minExpInput.getText().length() : 0);
			break;
		case 4:
			hideMinExpItem();
			questionItem.setVisibility(View.VISIBLE);
			authenticateIcon.setVisibility(View.GONE);
			minExpIcon.setVisibility(View.GONE);
			answerIcon.setVisibility(View.VISIBLE);
			refuseIcon.setVisibility(View.GONE);
			answerInput.setSelection(answerInput.getText() != null ? answerInput.getText().length() : 0);
			// Resets the checkbox from the stored flag each time type 4 is selected, so an unsaved
			// toggle is dropped after switching away and back.
			answerReviewChecked = requireAuthenticate;
			updateCheckBox();
			break;
		default:
			break;
		}
	}
	
	/**
	 *	隐藏最小经验选择
	 */
	private void hideMinExpItem(){
		minExpItem.setVisibility(View.GONE);
	}
	/**
	 *	隐藏问答输入
	 */
	private void hideQuestionItem(){
		questionItem.setVisibility(View.GONE);
	}
	
	//--------------------------------------------------------------------------------------提问
	ImageView questionListIcon;
	ImageView answerReviewIcon;
	View questionListLayout;
	boolean answerReviewChecked;  //问题答案是否需要审核
	/**
	 * Null until the first click on the question list; onPause checks for null before dismissing.
	 */
	PopupWindow questionPopup;
	EditText questionInput;
	
	/**
	 * Pixel offset read from a dimension resource in onCreate.
	 */
	int popupYOffset;
	
	/**
	 *	创建问题选择弹窗
	 */
	private void initQuestionPopup(){
		// Built once and reused on later clicks.
		if (questionPopup == null){
			View view = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.verify_question_list_menu, null);
			questionPopup = new PopupWindow(view);
			questionPopup.setWidth(getResources().getDimensionPixelOffset(R.dimen.edit_que_width));
			questionPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.verify_pop_height));
			questionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			// Focus lets the popup's content view receive key events, which the back key listener
			// below relies on.
			questionPopup.setFocusable(true);
			questionPopup.setOutsideTouchable(true);
			questionPopup.setTouchable(true);
			questionPopup.setAnimationStyle(0);
			// Without touch-mode focus the view would not get the back key while the popup is
			// open.
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Consumes back only while the popup is showing; otherwise the key passes on
					// to the activity.
					if (keyCode == KeyEvent.KEYCODE_BACK && questionPopup.isShowing()){
						questionPopup.dismiss();
						return true;
					}
					return false;
				}
			});
			// The four preset items share one listener class; each click copies that item's text
			// into the question field.
			view.findViewById(R.id.question1).setOnClickListener(new QuestionItemClickListener());
			view.findViewById(R.id.question2).setOnClickListener(new QuestionItemClickListener());
			view.findViewById(R.id.question3).setOnClickListener(new QuestionItemClickListener());
			view.findViewById(R.id.question4).setOnClickListener(new QuestionItemClickListener());
		}
	}
	
	/**
	 *	在问题列表下方显示弹窗
	 */
	private void showQuestionPopup(){
		int[] location = new int[2];
		// Fills location with screen x then y; e.g. a row at y 400 with a 48 px offset places the
		// popup at y 448.
		questionListLayout.getLocationOnScreen(location);
		questionPopup.showAtLocation(questionListLayout, Gravity.NO_GRAVITY, location[0], location[1] + popupYOffset);
	}
	
	/**
	 *	选中弹窗中的问题
	 */
	private final class QuestionItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(final View view) {
			// Only TextView items copy their text; any click still closes the popup.
			if (view instanceof TextView){
				questionInput.setText(((TextView) view).getText());
			}
			questionPopup.dismiss();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The popup is closed when the activity pauses so it is not left open over another screen.
		if (questionPopup != null && questionPopup.isShowing()){
			questionPopup.dismiss();
		}
	}
	/**
	 *	保存好友验证信息
	 */
	final boolean saveVerify(){
		// Snapshot of the type that is written into the encoded data.
		final int iVerifyType = verifyType;
		
		try{
			// Empty, non-numeric or out-of-int-range text throws NumberFormatException and saves
			// 0, e.g. "12a" becomes 0.
			minExp = Integer.parseInt(minExpInput.getText().toString());
		}catch (NumberFormatException e){
			minExp = 0;
			Logger.e(this, "minExp format error", e);
		}
		
		// Question and answer are saved whatever type is chosen, so text entered earlier is kept.
		if (questionInput.getText() != null){
			question = questionInput.getText().toString();
		}
		
		if (answerInput.getText() != null){
			answer = answerInput.getText().toString();
		}
		
		// The review checkbox only counts for type 4; other types keep the previous flag.
		if (iVerifyType == 4){
			requireAuthenticate = answerReviewChecked;
		}
		
		final ByteArrayOutputStream bo = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(bo);
		try {
			// Order must match the reads in onCreate: int, UTF, UTF, boolean.
			dos.writeInt(iVerifyType);
			dos.writeUTF(question);
			dos.writeUTF(answer);
			dos.writeBoolean(requireAuthenticate);
			dos.flush();
		} catch (IOException e) {
			Logger.e(this, " -- save buddy verify error -- ", e);
		}	
		// The bytes are turned into a String with the platform default charset.
		final String data = bo.toString();
		// Stores the encoded setting with minExp, then the same values are sent field by field
		// below.
		AppContextProvider.INSTANCE.imModel().setBuddyVerify(data, minExp);
		try {
			bo.close();
			dos.close();
		} catch (IOException e) {
			Logger.e(this, "saveFriendVerify", e);
		}
		AppContextProvider.INSTANCE.imModel().updateMyBuddyVerify(verifyType,minExp,question,answer,requireAuthenticate);
		
		return true;
	}
	
	/**
	 * Shows the checked or unchecked icon to match answerReviewChecked.
	 */
	private void updateCheckBox(){
		if (answerReviewChecked){
			answerReviewIcon.setImageResource(R.drawable.icon_checkbox_ok);
		}else{
			answerReviewIcon.setImageResource(R.drawable.icon_checkbox_no);
		}
	}
}
