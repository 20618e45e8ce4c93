/*
 * Binds a list of CpuAppItem entries into list rows showing each app's icon, label, rank bar and
 * selection checkbox. The adapter and its base ArrayAdapter hold the caller's list by reference,
 * and setItems refills that list in place; getItems and getSelectedItems hand out new lists. A
 * checkbox click toggles the item's selection, except that unselecting an item of rank 4 or more
 * goes through a confirmation dialog first. Each toggle calls the registered SelectionListener and
 * posts a select or unselect message through AMApplication. Tapping the rest of a row opens a
 * detail dialog with the app's rank summary, usage and abnormal count.
 */
package com.hm.coolerx.guard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.CpuModule;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.AppInfo;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.ui.view.CpuGuardProgressBar;
import com.hm.cpu.ui.view.CpuUnselectDialog;
import com.hm.cpu.ui.view.CpuCleanDialog;
import com.hm.cpu.temperature.AppIconLoader;
import com.patentnhtzz.coolexpert.R;

import java.util.ArrayList;
import java.util.List;

public class CpuGuardAdapter extends ArrayAdapter {

	public interface SelectionListener {
		public void onSelectionChanged();
	}

	private final LayoutInflater inflater;
	private Context context;
	private List<CpuAppItem> items;
	private Resources resources;
	private SelectionListener listener;

	/**
	 * Tracks the last unselect dialog so that a second checkbox click while it is showing is
	 * ignored.
	 */
	private CpuUnselectDialog unselectDialog;
	/**
	 * Tracks the last detail dialog; a row tap while it is showing opens no second one.
	 */
	private CpuCleanDialog infoDialog;

	/**
	 * The list is kept by reference here and in ArrayAdapter, so later setItems calls change the
	 * caller's list.
	 */
	public CpuGuardAdapter(final Context context, final List<CpuAppItem> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		
		CpuModule cpuModle = (CpuModule) AMApplication.getInstance().getModule(
				"cpu_module");
	}

	/**
	 * A null list throws IllegalArgumentException. With auto-notify off, the clear and addAll
	 * reach the views through the single explicit notifyDataSetChanged.
	 */
	public void setItems(final List<CpuAppItem> items) {
		if (items == null) {
			throw new IllegalArgumentException();
		}
		setNotifyOnChange(false);
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * The returned list is a new ArrayList, but its CpuAppItem objects are the ones the adapter
	 * holds.
	 */
	public List<CpuAppItem> getItems() {
		return new ArrayList<CpuAppItem>(items);
	}

	/**
	 * Keeps list order; the result is empty when nothing is selected or the list is empty.
	 */
	public List<CpuAppItem> getSelectedItems() {
		final List<CpuAppItem> selection = new ArrayList<CpuAppItem>();
		for (CpuAppItem item : items) {
			if (item.getSelected()) {
				selection.add(item);
			}
		}
		return selection;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		
		return getItemAt(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	public CpuAppItem getItemAt(final int position) {
		return items.get(position);
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which move when setItems replaces the list.
		return false;
	}

	@Override
	public View getView(final int position, final View view, ViewGroup parent) {
		ItemViewHolder holder;
		View itemView = view;
		// Rows are inflated once and their child views cached in a tag; a recycled row reuses that
		// holder instead of calling findViewById again.
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.cpu_guar_list_item, parent, false);
			holder = new ItemViewHolder();
			holder.icon = (ImageView) itemView.findViewById(R.id.cpu_icon);
			holder.iconHighlight = (ImageView) itemView
					.findViewById(R.id.cpu_icon_highlight);
			holder.name = (TextView) itemView.findViewById(R.id.cpu_name);
			holder.progressBar = (CpuGuardProgressBar) itemView
					.findViewById(R.id.percent_bar);
			holder.percentTitle = (TextView) itemView
					.findViewById(R.id.percent_title);
			holder.percentSummary = (TextView) itemView
					.findViewById(R.id.percent_summary);
			holder.checkBox = (CheckBox) itemView
					.findViewById(R.id.cpu_checkbox);
			itemView.setTag(holder);
		} else {
			holder = (ItemViewHolder) itemView.getTag();
		}

		final CpuAppItem item = getItemAt(position);

		// If the package is not found, the icon is cleared.
		try {
			Drawable icon = AppIconLoader.load(item.getApp().packageName).getIcon();
			holder.icon.setBackgroundDrawable(icon);
		} catch (PackageManager.NameNotFoundException e) {
			// a recycled row keeps no icon of the app it showed before
			holder.icon.setBackgroundDrawable(null);
		}

		holder.name.setText(item.getApp().getLabel());
		holder.progressBar.setProgress(item.getRank());
		holder.percentTitle.setText(Integer.toString(item.getRank()));
		// Rank 4 or more shows a red number and the highlight, so rank 4 is red and rank 3 is blue
		// with the highlight gone. Both branches set color and visibility, so a recycled row keeps
		// nothing from the app it showed before.
		if (item.getRank() >= 4) {
			holder.percentTitle.setTextColor(context.getResources().getColor(
					R.color.cpu_guard_progress_bar_red));
			holder.iconHighlight.setVisibility(View.VISIBLE);
		} else {
			holder.percentTitle.setTextColor(context.getResources().getColor(
					R.color.cpu_guard_progress_bar_blue));
			holder.iconHighlight.setVisibility(View.GONE);
		}
		holder.percentSummary.setText(resources
				.getString(R.string.cpu_guard_list_percent_summer));
		holder.checkBox.setChecked(item.getSelected());
		
		// A final copy of the holder, for use inside the click listener.
		final ItemViewHolder capturedHolder = holder;
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The dialog path runs only when the click would unselect (the item is still
				// selected), the rank is at least 4 and CpuConfig.isCpuDialogSelected() is false.
				// Otherwise the selection flips at once.
				if (item.getSelected() && item.getRank() >= 4
						&& !CpuConfig.isCpuDialogSelected()) {
					// A confirmation dialog is already open: ignore the click
					if (unselectDialog != null && unselectDialog.isShowing()) {
						return;
					}
					// The CheckBox has already toggled itself on click, so it is reset to the
					// model, which stays selected until the user confirms.
					capturedHolder.checkBox.setChecked(item.getSelected());
					unselectDialog = new CpuUnselectDialog(context);
					unselectDialog.setIcon(item.getApp().getIcon());
					unselectDialog.setTitleText(item.getApp().getLabel());
					unselectDialog
							.setSummary(resources
									.getString(
											R.string.cpu_guard_unselect_dialog_summary_text,
											item.getRank() + ""));
					unselectDialog
							.setConfirmListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Confirming flips the selection the same way as the direct
									// path and redraws the rows.
									item.setSelected(!item.getSelected());
									if (listener != null) {
										listener.onSelectionChanged();
									}
									notifySelectionChanged(item);
									notifyDataSetChanged();
								}
							});
					unselectDialog.show();
				} else {
					item.setSelected(!item.getSelected());
					if (listener != null) {
						listener.onSelectionChanged();
					}
					notifySelectionChanged(item);
				}
				// Runs on both paths, so every row redraws from the model, including the row left
				// selected while the dialog is open.
				notifyDataSetChanged();
			}
		});

		itemView.findViewById(R.id.rippleLayout_list_item).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (infoDialog == null || !infoDialog.isShowing()) {
							// The item is looked up by the position captured when this row was
							// bound, in a new copy of the list.
							final List<CpuAppItem> items = getItems();
							
							infoDialog = new CpuCleanDialog(context);
							CpuAppItem item = items
									.get(position);
							AppInfo info = item.getApp();
							infoDialog.setAppTitle(info.getLabel());
							infoDialog.setIcon(info.getIcon());
							int summaryRes = getSummaryResId(item.getRank());
							infoDialog.setContentSummaryRes(summaryRes);
							// Rank 4 or more uses the second title summary format; both formats
							// take the usage as text.
							if (item.getRank()>=4) {
								infoDialog.setAppSummary(context
										.getResources()
										.getString(
												R.string.cpu_guard_dialog_title_summary2,
												item.getUsage() + ""));
							} else {
								infoDialog.setAppSummary(context
										.getResources()
										.getString(
												R.string.cpu_guard_dialog_title_summary1,
												item.getUsage() + ""));
							}
							
							// Only a positive abnormal count sets the colored content title; at
							// zero the dialog keeps its default one.
							int count = CpuConfig.getAbnormalCount(info.packageName);
			                if (count>0) {
			                    infoDialog.setTempTextColor(item.getRank());
			                    infoDialog.setContentTitle(context.getResources().getString(R.string.cpu_guard_dialog_content_content,count+""));
			                }
			                infoDialog.show();
			                AMApplication.getInstance().sendEmptyMessage(R.id.msg_cpu_click_scan_app_detail);
						}

					}
				});

		return itemView;
	}

	/**
	 * Picks the message from the item's new state, so it must run after the flip.
	 */
	private void notifySelectionChanged(CpuAppItem item) {
		if (item.getSelected()) {
			AMApplication.getInstance().sendEmptyMessage(R.id.msg_cpu_select_scan_app_unusual);
		} else {
			AMApplication.getInstance().sendEmptyMessage(R.id.msg_cpu_un_select_scan_app_unusual);
		}
	}
	
	

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Rank 1 or below (0 and negatives too) gives summary1, 2 to 4 give summary2 to summary4, and
	 * any rank of 5 or more gives summary5; for example, rank 7 maps to summary5.
	 */
	private int getSummaryResId(int rank){
		return rank<=1?R.string.cpu_guard_dialog_summary1:rank==2? R.string.cpu_guard_dialog_summary2:
			rank==3?R.string.cpu_guard_dialog_summary3:
			rank==4?R.string.cpu_guard_dialog_summary4:R.string.cpu_guard_dialog_summary5;
	}
	
	private static class ItemViewHolder {

		public ImageView icon;
		public ImageView iconHighlight;
		public TextView name;
		public CpuGuardProgressBar progressBar;
		public TextView percentTitle;
		public TextView percentSummary;
		public CheckBox checkBox;
	}

}
