/*
 * Holds the views of one call-log row, looked up by id so that one holder class serves rows built
 * from different layouts. findViewById returns null for any id a layout lacks, so every field may
 * be null and callers must check before use. The lookups are split into three try blocks, so a
 * failure in one group, such as a cast to the wrong view type, leaves that group's later fields
 * null without stopping the other groups.
 */
package com.draredex.dolphin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CallLogViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout rootView,rightLayout,contentLayout,newLayout,deleteRightLayout,progressLayout;
	public TextView nameText,numberText,timeText,dateText,itemText,footerText;
	public  ImageView callImage,notImage,deleteImage,callTypeImage;
	public ProgressBar listProgress;
	public CallLogViewHolder(View view) {
		super(view);
		
		// Row layouts differ, so each group of views is looked up separately
		try {
			rootView = (LinearLayout) view.findViewById(R.id.rootView);
			nameText =  (TextView) view.findViewById(R.id.txtName);
	        numberText =  (TextView) view.findViewById(R.id.txtNum);
	        timeText =  (TextView) view.findViewById(R.id.txtTime);
	        dateText = (TextView) view.findViewById(R.id.txtDate);
	        callImage = (ImageView) view.findViewById(R.id.imgCall);
	        notImage = (ImageView) view.findViewById(R.id.imgNot);
	        deleteImage = (ImageView) view.findViewById(R.id.imgDel);
	        callTypeImage = (ImageView) view.findViewById(R.id.imgCallType);
	        rightLayout = (LinearLayout) view.findViewById(R.id.linRight);
			contentLayout = (LinearLayout) view.findViewById(R.id.linContent);
			newLayout = (LinearLayout) view.findViewById(R.id.linNew);
	        deleteRightLayout = (LinearLayout) view.findViewById(R.id.linDelRight);
	        progressLayout = (LinearLayout) view.findViewById(R.id.linProgress);
		}
		catch (Exception e) {
		}
		
		try {			
			// itemText has its own block, so it is still looked up if the row-detail group failed.
			itemText =  (TextView) view.findViewById(R.id.item);
		}
		catch (Exception e) {
		}
		
		try {
			// This is the one group that prints the stack trace when its lookup fails.
			footerText =  (TextView) view.findViewById(R.id.listFooter);
			listProgress = (ProgressBar) view.findViewById(R.id.listProgress);		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
