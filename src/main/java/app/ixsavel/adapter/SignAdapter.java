/*
 * Binds the sign-in header of the points page: a background image sized from the status bar plus a
 * fixed height, the score, a remind switch, a date strip and a sign button. Its owner supplies a
 * RebateScoreBean through setData and may later change it with markSignedToday, setAttendedRemind
 * or setScoreNumber. Sign, remind and similar user actions go to the RebateItemListener rather
 * than being handled here.
 */
package app.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateScoreBean;
import com.fn.b2b.main.center.bean.RebateScoreDailyItem;
import com.fn.b2b.main.center.bean.RebateScoreSign;
import com.fn.b2b.main.center.view.IxsaVelDateView;
import com.kyleduo.switchbutton.SwitchButton;

import rebate.RebateCenterAdapter;
import app.home.StatusBarHelper;
import app.request.NetConfigProvider;
import app.web.bridge.JsBridge;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class SignAdapter extends BaseIntegralAdapter {
	/**
	 * Set by setData and markSignedToday and cleared once the date strip is filled, so ordinary
	 * rebinds do not reload the strip.
	 */
	private boolean                   needsDailyBind = true;
	private RebateCenterAdapter.RebateItemListener listener;
	private RebateScoreBean data;
	private int headerHeight;

	public SignAdapter(final Context context, final RebateCenterAdapter.RebateItemListener listener) {
		super(context);
		this.listener = listener;
		// Header height in pixels: e.g. a 72 px status bar plus 173 dp at density 3 (519 px) gives
		// 591 px.
		headerHeight = StatusBarHelper.getStatusBarHeight(context) + ConvertUtil.getInstance().dpToPxWithContext(context,
			173.0f);
	}

	@Override
	public int getItemViewType() {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent) {
		final View view = LayoutInflater.from(context).inflate(R.layout.view_integral_center_sign, parent, false);
		return new SignHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		SignHolder signHolder = (SignHolder) holder;
		// Nothing is bound until setData has supplied a non-null bean.
		if (signHolder == null || data == null) {
			return;
		}
		ViewGroup.LayoutParams     params = signHolder.signBackground.getLayoutParams();
		params.height = headerHeight;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		signHolder.signBackground.setLayoutParams(params);
		Glide.with(context).load(R.drawable.integral_center_top).centerCrop()
				.into(signHolder.signBackground);
		bindHeader(signHolder);
		bindRemind(signHolder);
		if (needsDailyBind) {
			signHolder.dateView.setItems(data.attendedDaily);
			needsDailyBind = false;
		}
		bindSign(signHolder);
		// The sign area is hidden whenever the bean has no attendedBtn.
		if (StringUtils.isNull(data) || StringUtils.isNull(data.attendedBtn)) {
			signHolder.signLayout.setVisibility(View.GONE);
		} else {
			signHolder.signLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requires setData to have run and attendedDaily to hold at least seven entries, since index 6
	 * is replaced; otherwise this throws. The new button state "0" makes the next bindSign disable
	 * the button, and the flag makes the date strip reload.
	 */
	public void markSignedToday(final RebateScoreDailyItem item) {
		RebateScoreSign sign = new RebateScoreSign();
		sign.active = "0";
		sign.name = context.getString(R.string.rebate_score_tomorrow_sign);
		data.attendedBtn = sign;
		data.attendedDaily.set(6, item);
		needsDailyBind = true;
	}

	public void setData(final RebateScoreBean data) {
		this.data = data;
		needsDailyBind = true;
	}

	/**
	 * Unlike setScoreNumber there is no null check, so this must only be called after setData.
	 */
	public void setAttendedRemind(final String attendedRemind) {
		data.attendedRemind = attendedRemind;
	}

	public void setScoreNumber(final String scoreNumber) {
		if (data == null) return;
		data.score_number = scoreNumber;
	}

	private void onRemindChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (listener != null) {
			// Reports "1" when the switch is on and "0" when it is off.
			listener.onRemindSwitch(buttonView.isChecked() ? "1" : "0");
		}
	}

	private void onRuleClick(final View v) {
		showRuleDialog();
	}

	/**
	 * Passes the configured points route to a new JsBridge, ignoring the tapped view.
	 */
	private static void openIntegralPage(View v) {
		new JsBridge().handleUrl(NetConfigProvider.AppRoutes.myIntegration);
	}

	private void onSignClick(final View v) {
		if (listener != null) {
			listener.onSign();
		}
	}

	private void bindRemind(SignHolder holder) {
		final String attendedRemind = data.attendedRemind;
		// The listener is detached while the stored state is applied, so setChecked does not
		// report it back; it is attached again right after.
		holder.remindSwitch.setOnCheckedChangeListener(null);
		holder.remindSwitch.setChecked("1".equals(attendedRemind));
		holder.remindSwitch.setOnCheckedChangeListener(SignAdapter.this::onRemindChanged);
		// Only "1" counts as on; null or any other value shows the switch off with the second
		// colour.
		if ("1".equals(attendedRemind)) {
			holder.remindSwitch.setBackColorRes(R.color.color_e60214);
		} else {
			holder.remindSwitch.setBackColorRes(R.color.color_d8d8d8);
		}
	}

	private void bindHeader(SignHolder holder) {
		holder.hintIcon.setOnClickListener(this::onRuleClick);
		holder.scoreNumber.setText(data.score_number);
		holder.scoreNumber.setOnClickListener(SignAdapter::openIntegralPage);
	}

	private void bindSign(SignHolder holder) {
		if (data == null) {
			return;
		}

		final RebateScoreSign signTomorrow = data.attendedBtn;
		if (signTomorrow == null) {
			return;
		}

		// Only an active value of "1" enables the button. Any other value, including the "0" set
		// by markSignedToday, disables it with the alternate background.
		if ("1".equals(signTomorrow.active)) {
			holder.signButton.setEnabled(true);
			holder.signButton.setBackground(ContextCompat.getDrawable(context, R.drawable.integra_center_sign_background));
		} else {
			holder.signButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_17_corner_e5e5e5));
			holder.signButton.setEnabled(false);
		}

		holder.signButton.setText(StringUtils.nullToEmpty(signTomorrow.name));
		holder.signButton.setOnClickListener(SignAdapter.this::onSignClick);

	}

	private void showRuleDialog() {
		// Without a rule in the bean, tapping the hint icon does nothing.
		if (data == null || data.attendedRule == null) {
			return;
		}
		new MaterialDialog.Builder(context).title(data.attendedRule.head).content(data.attendedRule.text)
				.positiveText(data.attendedRule.btn).build().show();
	}

	static class SignHolder extends RecyclerView.ViewHolder {
		SwitchButton         remindSwitch;
		ImageView            hintIcon;
		IxsaVelDateView dateView;
		TextView             signButton;
		TextView             scoreNumber;
		ImageView            signBackground;
		LinearLayout         signLayout;

		public SignHolder(@NonNull final View itemView) {
			super(itemView);
			remindSwitch = itemView.findViewById(R.id.sb_switch_integral_center);
			hintIcon = itemView.findViewById(R.id.img_integral_center_sign_hint);
			dateView = itemView.findViewById(R.id.tv_date_integral_center);
			signButton = itemView.findViewById(R.id.tv_sign_integral_center);
			scoreNumber = itemView.findViewById(R.id.tv_integral_center_number);
			signBackground = itemView.findViewById(R.id.img_integral_center_sign_background);
			signLayout = itemView.findViewById(R.id.ll_integral_center_sign);
		}
	}
}
