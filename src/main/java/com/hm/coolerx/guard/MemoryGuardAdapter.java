/*
 * Binds CpuAppItem entries into simple list rows: the app icon, its label, the item's name colored
 * by rank, and a selection checkbox. As in CpuGuardAdapter, ArrayAdapter holds the caller's list,
 * setItems refills it in place, and getItems and getSelectedItems return new lists. A checkbox
 * click toggles the selection, but unselecting an item of rank 4 or more waits for a confirmation
 * dialog. Each toggle calls the ChangeListener and posts a select or unselect message through
 * AMApplication.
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
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.ui.view.CpuUnselectDialog;
import com.hm.cpu.temperature.AppIconLoader;
import com.patentnhtzz.coolexpert.R;

import java.util.ArrayList;
import java.util.List;

public class MemoryGuardAdapter extends ArrayAdapter {

	public interface ChangeListener {
		public abstract void onChanged();
	}

	private final LayoutInflater inflater;
	private Context context;
	private List<CpuAppItem> items;
	private Resources resources;
	private ChangeListener listener;

	/**
	 * Kept so that a second click while the dialog is showing is ignored.
	 */
	private CpuUnselectDialog unselectDialog;
	

	/**
	 * The list is stored by reference here and in ArrayAdapter, so setItems later changes the
	 * caller's list.
	 */
	public MemoryGuardAdapter(final Context context, final List<CpuAppItem> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored and leaves the rows as they were, unlike CpuGuardAdapter, which
	 * throws. Otherwise the refill is announced once by the explicit notifyDataSetChanged.
	 */
	public void setItems(final List<CpuAppItem> items) {
		if (items == null) {
			return;
		}
		setNotifyOnChange(false);
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * A new list holding the same CpuAppItem objects.
	 */
	public List<CpuAppItem> getItems() {
		return new ArrayList<CpuAppItem>(items);
	}

	/**
	 * Keeps list order; empty when nothing is selected.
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
		SimpleViewHolder holder;
		View itemView = view;
		// Inflates a row only when there is no recycled one, and caches its four child views in
		// the tag.
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.memory_guar_list_item, parent, false);
			holder = new SimpleViewHolder();
			holder.icon = (ImageView) itemView.findViewById(R.id.cpu_icon);
			holder.name = (TextView) itemView.findViewById(R.id.cpu_name);
			holder.percentTitle = (TextView) itemView
					.findViewById(R.id.percent_title);
			holder.checkBox = (CheckBox) itemView
					.findViewById(R.id.cpu_checkbox);
			itemView.setTag(holder);
		} else {
			holder = (SimpleViewHolder) itemView.getTag();
		}

		final CpuAppItem item = getItemAt(position);

		// An app whose package is not found gets its icon cleared.
		try {
			Drawable icon = AppIconLoader.load(item.getApp().packageName).getIcon();
			holder.icon.setBackgroundDrawable(icon);
		} catch (PackageManager.NameNotFoundException e) {
			// a recycled row keeps no icon of the app it showed before
			holder.icon.setBackgroundDrawable(null);
		}

		holder.name.setText(item.getApp().getLabel());
		// The title shows the item's name, not its rank; only its color comes from rank, red at 4
		// or above and blue below.
		holder.percentTitle.setText(item.getName());
		if (item.getRank() >= 4) {
			holder.percentTitle.setTextColor(context.getResources().getColor(
					R.color.cpu_guard_progress_bar_red));
		} else {
			holder.percentTitle.setTextColor(context.getResources().getColor(
					R.color.cpu_guard_progress_bar_blue));
		}
		holder.checkBox.setChecked(item.getSelected());
		final SimpleViewHolder capturedHolder = holder;
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The dialog path runs only when the click would unselect, the rank is at least 4
				// and CpuConfig.isCpuDialogSelected() is false. Any other click flips the
				// selection at once.
				if (item.getSelected() && item.getRank() >= 4
						&& !CpuConfig.isCpuDialogSelected()) {
					// A confirmation dialog is already open: ignore the click
					if (unselectDialog != null && unselectDialog.isShowing()) {
						return;
					}
					// Undoes the CheckBox's own toggle, since the model stays selected until the
					// user confirms.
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
									// Confirmation does the same flip, listener call and message
									// as the direct path.
									item.setSelected(!item.getSelected());
									if (listener != null) {
										listener.onChanged();
									}
									notifySelectionChanged(item);
									notifyDataSetChanged();
								}
							});
					unselectDialog.show();
				} else {
					item.setSelected(!item.getSelected());
					if (listener != null) {
						listener.onChanged();
					}
					notifySelectionChanged(item);
				}
				// Runs after either path, so rows redraw from the model state.
				notifyDataSetChanged();
			}
		});
		return itemView;
	}

	/**
	 * Reads the selection after the flip to choose the select or unselect message.
	 */
	private void notifySelectionChanged(CpuAppItem item) {
		if (item.getSelected()) {
			AMApplication.getInstance().sendEmptyMessage(R.id.msg_cpu_select_scan_app_unusual);
		} else {
			AMApplication.getInstance().sendEmptyMessage(R.id.msg_cpu_un_select_scan_app_unusual);
		}
	}

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	private static class SimpleViewHolder {

		public ImageView icon;
		public TextView name;
		public TextView percentTitle;
		public CheckBox checkBox;
	}

}
