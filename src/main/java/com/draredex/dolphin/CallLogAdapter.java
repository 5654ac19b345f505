/*
 * Shows call-log entries in a RecyclerView, using one row layout for each kind of entry: a
 * voicemail header, a call, or a footer. getItemViewType and bindRow both test the entry's
 * isHeader and isFooter flags in that order, so the chosen layout and binder always agree. Call
 * rows take their text from the entry's extras map and send taps to the registered CallLogCallback
 * through CallLogClickListener and CallLogLongClickListener.
 */
package com.draredex.dolphin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elravan.commonlib.CallState;
import com.elravan.commonlib.ContactInfo;

import java.util.HashMap;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter {
  /**
   * Holds the given list as passed in, without copying it.
   */
  private List<ContactInfo> items;
  public Context context;
  public CallState actionHelper;
  /**
   * The row listeners read this when a row is tapped, so it may be set after rows are bound; while
   * it is null, taps do nothing.
   */
  public CallLogCallback callback;

  public CallLogAdapter(Context context, List<ContactInfo> input, CallState actions)
  {
    this.items = input;
    this.context = context;
    this.actionHelper = actions;
  }

  public CallLogViewHolder createLogViewHolder(ViewGroup parent, int viewType)
  {
    View vw = LayoutInflater.from(parent.getContext()).inflate(layoutForViewType(viewType), parent, false);
    return new CallLogViewHolder(vw);
  }

  /**
   * An unknown type falls back to the call-row layout.
   */
  public int layoutForViewType(int viewType)
  {
    switch (viewType) {
    case 1:
      return R.layout.vmsection;
    case 2:
      return R.layout.logrow;
    case 3:
      return R.layout.listfooter;
    }
    return R.layout.logrow;
  }

  @Override
  public int getItemViewType(int position)
  {
    ContactInfo item = this.items.get(position);
    // Header is tested first, so an entry flagged as both header and footer is shown as a header.
    if (item.isHeader) return 1;
    if (item.isFooter) return 3;
    return 2;
  }

  @Override
  public int getItemCount()
  {
    return this.items.size();
  }

  public void bindRow(CallLogViewHolder row, int position) {
    ContactInfo item = this.items.get(position);
    if (item.isHeader) {
      bindVoicemailRow(row, item, position);
      return;
    }

    if (item.isFooter) {
      bindFooterRow(row, item, position);
      return;
    }

    bindCallRow(row, item, position);
  }

  /**
   * Fills a call row from the extras keys "number", "name", "time", "date" and "calltype".
   */
  private void bindCallRow(CallLogViewHolder row, ContactInfo item, int position) {
    if (row.numberText != null) {
      row.numberText.setText((String) item.extras.get("number"));
    }
    if (row.nameText != null) {
      String name = (String) item.extras.get("name");
      // With an empty name, the number fills the name slot and the number line is hidden.
      // Otherwise the number line is shown.
      if ((name.length() == 0) || (name == null))
      {
        row.numberText.setText(" ");
        row.numberText.setVisibility(View.GONE);
        name = (String) item.extras.get("number");
      }
      else {
        row.numberText.setVisibility(View.VISIBLE);
      }
      row.nameText.setText(name);
    }

    if (row.timeText != null)
    {
      row.timeText.setText((String) item.extras.get("time"));
    }
    if (row.dateText != null) {
      row.dateText.setText((String) item.extras.get("date"));
    }
    // "0" shows the outgoing icon, "1" incoming and "2" missed; any other value leaves whatever
    // image the recycled row already had.
    if (((String) item.extras.get("calltype")).equalsIgnoreCase("0"))
    {
      row.callTypeImage.setImageResource(android.R.drawable.sym_call_outgoing);
    }
    else if (((String) item.extras.get("calltype")).equalsIgnoreCase("1")) {
      row.callTypeImage.setImageResource(android.R.drawable.sym_call_incoming);
    }
    if (((String) item.extras.get("calltype")).equalsIgnoreCase("2")) {
      row.callTypeImage.setImageResource(android.R.drawable.sym_call_missed);
    }
    // New listeners are made on each bind, so a recycled row always acts on its current entry.
    row.rootView.setOnClickListener(new CallLogClickListener(this, item));
    row.rootView.setOnLongClickListener(new CallLogLongClickListener(this, item));
  }

  /**
   * Footer rows have no data to bind.
   */
  private void bindFooterRow(CallLogViewHolder row, ContactInfo item, int position)
  {
  }

  private void bindVoicemailRow(CallLogViewHolder row, ContactInfo item, int position) {
    HashMap map = item.extras;
    String text = (String)map.get("data");
    row.itemText.setText(text);
    row.itemText.setTag(Integer.valueOf(1));
  }

  public void setCallback(CallLogCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindRow((CallLogViewHolder)holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createLogViewHolder(parent, viewType);
  }
}
