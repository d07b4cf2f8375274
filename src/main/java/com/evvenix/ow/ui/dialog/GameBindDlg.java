/*
 * Shows one dialog in one of two modes picked by type: a name mode with name and number fields,
 * and a timer mode with a single field. type must be set before setData, which reads it, and both
 * must be set before the view is created, because onViewCreated reads them to choose which views
 * are visible and to prefill them. Confirming hands the entered text and the type to DlgListener,
 * and both buttons hide the keyboard and dismiss.
 */
package com.evvenix.ow.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.support.component.util.UiUtils;

public class GameBindDlg extends DialogFragment implements View.OnClickListener {
	private Activity mActivity;
	public static final int TYPENAME = 1;
	public static final int TYPETIMER = 2;
	/**
	 * Public and defaults to TYPENAME; any value other than TYPENAME is handled as timer mode.
	 */
	public int type = TYPENAME;
	private TextView dlgTitle;
	private TextView dlgCancel;
	private TextView dlgSure;
	private TextView dlgText;
	private EditText dlgEditName;
	private EditText dlgEditNum;
	private EditText dlgEditTimer;
	private View view;
	private DlgListener listener;
	private String name = "";
	private String num = "";
	private String timer = "";

	public void setListener(DlgListener listener) {
		this.listener = listener;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * In name mode, data without "#" becomes the name with an empty num. "abc#12#x" gives name
	 * "abc" and num "12" and drops the rest. Empty data, or any data outside name mode, is stored
	 * as timer and clears name and num.
	 */
	public void setData(String data) {
		if(!TextUtils.isEmpty(data) && type == TYPENAME){
			if (data.indexOf("#") < 0) {
				name = data;
				num = "";
			} else {
				String[] names = data.split("#", -1);
				// A value such as "abc#" gives name "abc" and num "". "#123" gives an empty name and
				// num "123".
				if (names.length >= 2) {
					name = names[0];
					num = names[1];
				}
			}
		} else {
			timer = data;
			name = "";
			num = "";
		}
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the button handlers can pass an Activity to UiUtils.hideInput.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Removes the dialog's title bar. Android accepts this only before the dialog's content is
		// set, so it runs here before inflation.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = inflater.inflate(R.layout.dlg_gamebind, container, false);
		initView();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if(type == TYPENAME) {
			dlgTitle.setText("战网昵称");
			dlgText.setVisibility(View.VISIBLE);
			dlgEditName.setVisibility(View.VISIBLE);
			dlgEditNum.setVisibility(View.VISIBLE);
			dlgEditTimer.setVisibility(View.GONE);
			dlgEditName.setText(name);
			dlgEditNum.setText(num);
			// Puts the cursor at the end of the prefilled text; skipped for empty values.
			if(!TextUtils.isEmpty(name)) {
				dlgEditName.setSelection(name.length());
			}
			if(!TextUtils.isEmpty(num)) {
				dlgEditNum.setSelection(num.length());
			}
			dlgEditName.invalidate();
			dlgEditNum.invalidate();
		} else {
			dlgTitle.setText("开车时间");
			dlgText.setVisibility(View.GONE);
			dlgEditName.setVisibility(View.GONE);
			dlgEditNum.setVisibility(View.GONE);
			dlgEditTimer.setVisibility(View.VISIBLE);
			dlgEditTimer.setText(timer);
			if(!TextUtils.isEmpty(timer)) {
				dlgEditTimer.setSelection(timer.length());
			}
			dlgEditTimer.invalidate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		dlgTitle = (TextView) view.findViewById(R.id.dlgTitle);
		dlgCancel = (TextView)view.findViewById(R.id.dlgCancel);
		dlgCancel.setOnClickListener(this);
		dlgSure = (TextView)view.findViewById(R.id.dlgSure);
		dlgSure.setOnClickListener(this);
		dlgText = (TextView)view.findViewById(R.id.dlgText);
		dlgEditName = (EditText) view.findViewById(R.id.dlgEditName);
		dlgEditNum = (EditText)view.findViewById(R.id.dlgEditNum);
		dlgEditTimer = (EditText)view.findViewById(R.id.dlgEditTimer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dlgCancel:
				UiUtils.hideInput(dlgEditName, mActivity);
				dismiss();
				break;
			case R.id.dlgSure:
				if(listener != null) {
					if(type == TYPENAME) {
						// Name mode passes the name and number as input1 and input2. Timer mode
						// passes the time text and an empty input2.
						listener.onDlgListener(dlgEditName.getText().toString(), dlgEditNum.getText().toString(), type);
					} else {
						listener.onDlgListener(dlgEditTimer.getText().toString(), "", type);
					}
				}
				// Hides the keyboard and dismisses whether or not a listener is set.
				UiUtils.hideInput(dlgEditName, mActivity);
				dismiss();
				break;
		}
	}

	public interface DlgListener {
		void onDlgListener(String input1, String input2, int type);
	}
}
