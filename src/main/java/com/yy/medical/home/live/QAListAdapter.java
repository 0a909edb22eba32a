/*
 * Adapter for a list of QAData questions. setItems copies the given list element by element into a
 * new list and refreshes the view. getView inflates item_herold_quiz only for rows that are not
 * recycled and caches the views in a QAViewHolder tag. It then fills in the nickname, sex, age,
 * praise count and question text. Each bind attaches a new QAPraiseClickListener that holds the
 * row's current position, so a recycled row praises the item it now shows.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.QA.QAData;
import com.yy.medical.R;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public final class QAListAdapter extends BaseAdapter {

	private final class QAViewHolder {

		public QAViewHolder(View view) {
			this.nickname = (TextView) view.findViewById(R.id.tv_nickname);
			this.sex = (TextView) view.findViewById(R.id.tv_sex);
			this.age = (TextView) view.findViewById(R.id.tv_age);
			this.praiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
			this.praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
			this.quizContent = (TextView) view.findViewById(R.id.tv_quiz_content);
		}

		public TextView nickname;
		public TextView sex;
		public TextView age;
		public TextView praiseCount;
		public ImageView praiseIcon;
		public TextView quizContent;
	}

	public QAListAdapter(Context context) {
		this.context = context;
		items = new ArrayList();
	}

	private Context context;

	/**
	 * A null list leaves items null, which getCount reports as zero rows; a non-null list throws
	 * ClassCastException if any element is not a QAData.
	 */
	@SuppressWarnings("unchecked")
	public final void setItems(List list) {
		if (list != null) {
			List tmp = new ArrayList();
			for (Object item : list) {
				tmp.add((QAData) item);
			}
			items = tmp;
		} else
			items = null;
		notifyDataSetChanged();
	}

	private List items;

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		QAData item = (QAData) getItem(position);

		QAViewHolder viewHolder;
		// Only a freshly inflated row gets a new holder; a recycled row reuses the one stored in
		// its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_herold_quiz, parent, false);
			viewHolder = new QAViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (QAViewHolder) view.getTag();
		}

		// praise click
		view.findViewById(R.id.ll_praise).setOnClickListener(new QAPraiseClickListener(this, position));

		// the current user's own questions get their own background
		if (item.from_uid == SelfInfoModel.uid())
			view.setBackgroundColor(context.getResources().getColor(R.color.qa_list_self_item_background));
		else
			view.setBackgroundColor(context.getResources().getColor(R.color.white));

		// Each branch sets both the colour and the icon, so a recycled row never keeps the
		// previous item's praised look.
		if (item.isGoodQA) {
			viewHolder.praiseCount.setTextColor(context.getResources().getColor(R.color.good_qa_text));
			viewHolder.praiseIcon.setImageResource(R.drawable.ic_qa_concerned);
		} else {
			viewHolder.praiseCount.setTextColor(context.getResources().getColor(R.color.text_grey));
			viewHolder.praiseIcon.setImageResource(R.drawable.ic_qa_not_concerned);
		}

		viewHolder.nickname.setText(item.from_nick);
		// Any gender other than FEMALE gets the male label.
		viewHolder.sex.setText(item.gender == TypeInfo.Gender.FEMALE ? "女" : "男");
		viewHolder.age.setText(Integer.toString(item.age) + "岁");
		String pcount = Integer.toString(item.good_count);
		// Counts above 9999 switch to units of ten thousand with one decimal. For example, 12345
		// becomes 1.2 and 10000 becomes 1.0, each followed by the unit character.
		if (item.good_count > 9999)
			pcount = String.format("%.1f万", item.good_count / 10000.0f);
		viewHolder.praiseCount.setText(pcount + "人关注");
		viewHolder.quizContent.setText(item.QA);
		return view;
	}
}
