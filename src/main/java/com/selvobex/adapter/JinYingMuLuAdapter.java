/*
 * Feeds a two-level expandable list in which each group is a catalog entry whose section list
 * supplies the child rows. Group rows show the entry name with an icon. Child rows show a
 * section's teacher name, start-to-end time and name, and the section passed to setSelectEntity is
 * drawn with a highlighted background. Both row kinds reuse convertView and keep their looked-up
 * views in a holder stored as the view's tag.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.entity.EntityPublic;
import com.selvobex.jintiku.R;

import java.util.List;

public class JinYingMuLuAdapter extends BaseExpandableListAdapter {
	/**
	 * Groups in display order; each element's getSectionInfo list provides that group's children.
	 */
	private List<EntityPublic> muluList;
	private Context context;

	public JinYingMuLuAdapter(Context context, List<EntityPublic> muluList) {
		this.context = context;
		this.muluList = muluList;
	}
	/**
	 * Currently selected section, compared by reference in getChildView; null means no selection.
	 */
	private EntityPublic entityCourse = null;

	public void setSelectEntity(EntityPublic entityCourse) {
		this.entityCourse = entityCourse;
	}

	@Override
	public int getGroupCount() {
		return muluList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no section list reports zero children, so no child rows are requested for
		// it.
		if (muluList.get(groupPosition).getSectionInfo() != null) {
			return muluList.get(groupPosition).getSectionInfo().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return muluList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (muluList.get(groupPosition).getSectionInfo() != null) {
			return  muluList.get(groupPosition).getSectionInfo().get(childPosition);
		} else {
			return 0;
		}
	}

	/**
	 * Ids are plain positions that shift when the list changes, which matches hasStableIds
	 * returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewParent viewParent;
		// A null convertView means a fresh row: inflate it, look up its views once and store the
		// holder as the tag. Otherwise the holder from the earlier inflate is read back from the
		// tag.
		if (convertView == null) {
			viewParent = new ViewParent();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_details_list, null);
			viewParent.textParent = (TextView) convertView.findViewById(R.id.detailsList_title);
			// The icon id comes from the org.brtc R class, not the app's own R.
			viewParent.icon = (ImageView) convertView.findViewById(org.brtc.R.id.icon);
			convertView.setTag(viewParent);
		} else {
			viewParent = (ViewParent) convertView.getTag();
		}
		viewParent.icon.setVisibility(View.VISIBLE);
		viewParent.textParent.setText(muluList.get(groupPosition).getName());
		return convertView;
	}

	class ViewParent {
		private TextView textParent;
		private ImageView icon;
	}

	class ViewChild {
		private TextView textChile;
		private LinearLayout linChile;
		private TextView time;
		private TextView child_name;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChild viewChild;
		if (convertView == null) {
			viewChild = new ViewChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jinying_child_list, null);
			viewChild.textChile = (TextView) convertView.findViewById(R.id.jinying_child_title);
			viewChild.time = (TextView) convertView.findViewById(R.id.jinying_child_time);
			viewChild.linChile = (LinearLayout) convertView.findViewById(R.id.jinying_child_lin);
			viewChild.child_name=(TextView) convertView.findViewById(R.id.child_name);
			convertView.setTag(viewChild);
		} else {
			viewChild = (ViewChild) convertView.getTag();
		}
		// The highlight test uses ==, so only the exact instance passed to setSelectEntity is
		// marked, not an equal copy.
		EntityPublic ep = (EntityPublic) muluList.get(groupPosition).getSectionInfo().get(childPosition);
		// Backgrounds are set only once a selection exists. Then the match gets color_f5 and every
		// other child gets White, which also resets recycled rows.
		if (entityCourse != null) {
			if (ep == entityCourse) {
				viewChild.linChile.setBackgroundResource(R.color.color_f5);
			} else {
				viewChild.linChile.setBackgroundResource(R.color.White);
			}
		}

        viewChild.child_name.setText(((EntityPublic) muluList.get(groupPosition).getSectionInfo().get(childPosition)).getTeacher_name());
		// The time reads as start and end joined by a spaced dash, for example 09:00 - 10:30.
		viewChild.time.setText(((EntityPublic) muluList.get(groupPosition).getSectionInfo().get(childPosition)).getNew_start_time() +" - "+((EntityPublic) muluList.get(groupPosition).getSectionInfo().get(childPosition)).getNew_end_time());
		viewChild.textChile.setText(((EntityPublic) muluList.get(groupPosition).getSectionInfo().get(childPosition)).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
