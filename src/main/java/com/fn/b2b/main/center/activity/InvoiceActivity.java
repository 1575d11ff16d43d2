/*
 * Lets a store view and edit its invoice settings: whether to invoice, the invoice type and
 * billing cycle, and the title, tax number, address, phone, bank and account fields. On start the
 * store record is fetched, saved as a JSON snapshot and shown in the form. The radio groups set
 * three string fields and change which sections show and what hints appear; the text fields are
 * read only when the form is collected. Submit, back and cancel all copy the form into the record
 * first and compare it with the snapshot. Unchanged data leaves without a request; changed data is
 * checked, confirmed or sent.
 */
package com.fn.b2b.main.center.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.StoreInfo;
import com.fn.b2b.http.task.GetStoreInfoHttpClient;
import com.fn.b2b.http.task.StoreInfoPutHttpClient;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.NoticeDialogFragment;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 发票信息管理Activity
 *
 */
public class InvoiceActivity extends UCbaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

	/**
	 * @Fields invoice_is : 是否开发票，1是，0 否
	 */
	private String invoice_is = "1";

	/**
	 * @Fields invoice_type : 发票类型，1 增值税发票 0 普通发票
	 */
	private String invoice_type = "1";// 默认开增值税

	/**
	 * @Fields invoice_cycle : 发票周期，1 每天 2 每周 3每月
	 */
	private String invoice_cycle = "1"; // 默认每天

	private EditText inv_tfn;
	/**
	 * Replaced by the fetched record on a successful load. doSetInfo and updateInfo then overwrite
	 * its invoice fields in place before it is compared or sent, so its other fields travel back
	 * to the server unchanged.
	 */
	private StoreInfo storeInfo = new StoreInfo();
	private EditText inv_invoice_title;
	private EditText inv_tfn_addr;
	private EditText inv_tfn_tel;
	private EditText inv_bank;
	private EditText inv_bank_account;
	private RadioGroup gr_invoice_cycle;
	private RadioGroup gr_invoice_type;
	private RadioGroup gr_invoice_is;
	private LinearLayout inv_invoice_title_l;
	private RelativeLayout inv_invoice_type_rl;
	private RelativeLayout inv_invoice_cycle_rl;
	private LinearLayout inv_invoice_type_show;
	/**
	 * Set only in the load success callback. If loading fails it stays empty, so the back and
	 * cancel comparisons cannot match and always show a dialog.
	 */
	private String beforeData = "";//修改之前数据,用于finish时候比较数据

	/**
	 * Reused for every dialog: the submit notice, the back confirmation and the cancel
	 * confirmation.
	 */
	private NoticeDialogFragment noticeDialog;

	@Override
	protected int exInitLayout() {
		return R.layout.activity_invoice_edit;
	}

	@Override
	protected void exInitBundle() {
		
	}

	@Override
	protected void exInitAfter() {
		
	}

	/**
	 * Listeners are attached before showInvoiceInfo runs, so the radio checks made later in
	 * initViewContent go through onCheckedChanged and update the invoice fields.
	 */
	@Override
	protected void exInitView() {
		// 初始化标题
		initUCTitle("发票信息","取消");
		btn_uc_back.setOnClickListener(this);
		btn_editOrCancel_l.setOnClickListener(this);
		
		gr_invoice_is = (RadioGroup) findViewById(R.id.gr_invoice_is);
		gr_invoice_is.setOnCheckedChangeListener(this);

		gr_invoice_type = (RadioGroup) findViewById(R.id.gr_invoice_type);
		gr_invoice_type.setOnCheckedChangeListener(this);

		gr_invoice_cycle = (RadioGroup) findViewById(R.id.gr_invoice_cycle);
		gr_invoice_cycle.setOnCheckedChangeListener(this);

		inv_invoice_title_l = (LinearLayout) findViewById(R.id.inv_invoice_title_l);
		inv_invoice_type_rl = (RelativeLayout) findViewById(R.id.inv_invoice_type_rl);
		inv_invoice_cycle_rl = (RelativeLayout) findViewById(R.id.inv_invoice_cycle_rl);

		inv_invoice_type_show = (LinearLayout) findViewById(R.id.inv_invoice_type_show);

		inv_invoice_title = (EditText) findViewById(R.id.inv_invoice_title);
		inv_tfn = (EditText) findViewById(R.id.inv_tfn);//统一社会信用代码
		inv_tfn_addr = (EditText) findViewById(R.id.inv_tfn_addr);
		inv_tfn_tel = (EditText) findViewById(R.id.inv_tfn_tel);
		inv_bank = (EditText) findViewById(R.id.inv_bank);
		inv_bank_account = (EditText) findViewById(R.id.inv_bank_account);
		
		inv_invoice_title.setOnFocusChangeListener(this);
		inv_tfn.setOnFocusChangeListener(this);
		inv_tfn_addr.setOnFocusChangeListener(this);
		inv_tfn_tel.setOnFocusChangeListener(this);
		inv_bank.setOnFocusChangeListener(this);
		inv_bank_account.setOnFocusChangeListener(this);

		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		// 显示发票信息
		showInvoiceInfo();
	}

	@TargetApi(16)
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// One listener serves all three radio groups. The button ids are distinct, so the switch
		// on checkedId alone is enough and the group argument is not used.
		switch (checkedId) {
		// Hiding these sections leaves their text fields filled in; doSetInfo and updateInfo blank
		// them when invoice_is is "0".
		case R.id.gr_invoice_is02:// 不开发票
			invoice_is = "0";
			inv_invoice_type_rl.setVisibility(View.GONE);
			inv_invoice_cycle_rl.setVisibility(View.GONE);
			inv_invoice_title_l.setVisibility(View.GONE);
			inv_invoice_type_show.setVisibility(View.GONE);
			break;
		case R.id.gr_invoice_is01:// 开发票
			invoice_is = "1";
			inv_invoice_type_rl.setVisibility(View.VISIBLE);
			inv_invoice_cycle_rl.setVisibility(View.VISIBLE);
			inv_invoice_title_l.setVisibility(View.VISIBLE);
			inv_invoice_type_show.setVisibility(View.VISIBLE);
			break;
		case R.id.gr_invoice_type01:// 增值税
			invoice_type = "1";
			inv_tfn.setHint("请输入税号");
			inv_tfn_addr.setHint("请输入注册地址");
			inv_tfn_tel.setHint("请输入注册电话");
			inv_bank.setHint("请输入开户银行");
			inv_bank_account.setHint("请输入银行账号");
			break;
		// The "（选填）" hints match updateInfo, which checks address, phone, bank and account only
		// when invoice_type is "1".
		case R.id.gr_invoice_type02:// 普通发票
			invoice_type = "0";
			inv_tfn.setHint("请输入税号或统一社会信用代码");
			inv_tfn_addr.setHint("请输入注册地址（选填）");
			inv_tfn_tel.setHint("请输入注册电话（选填）");
			inv_bank.setHint("请输入开户银行（选填）");
			inv_bank_account.setHint("请输入银行账号（选填）");
			break;

		case R.id.gr_invoice_cycle01: // 按天
			invoice_cycle = "1";
			break;
		case R.id.gr_invoice_cycle02: // 按周
			invoice_cycle = "2";
			break;
		case R.id.gr_invoice_cycle03: // 按月
			invoice_cycle = "3";
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_uc_back: // 返回
			doClickBack();
			break;
		case R.id.btn_submit:
			updateInfo();
			break;
		case R.id.btn_editOrCancel_l: //取消编辑
			doCancel();
			break;
		default:
			break;
		}

	}

	/**
	 * @Title: showInvoiceInfo
	 * @Description: 显示用户的发票信息
	 */
	private void showInvoiceInfo() {
		DialogUtil.getInstance().showLoading();
		Map<String, Object> queryMap = new HashMap<String, Object>();
		new StoreInfo();
		// The query map is empty, so the request carries no parameters of its own. Each callback
		// hides the loading dialog shown above.
		TaskHttpFacade.sendRequest(
				new GetStoreInfoHttpClient(new HttpListener() {
					@Override
					public void onSuccess(Object result) {
						storeInfo = (StoreInfo) result;
						// 更新默认值
						if (StringUtils.isNotBlank(storeInfo.getInvoice_is())
								&& !"0".equals(storeInfo.getInvoice_is())) {
							invoice_is = storeInfo.getInvoice_is();
						}
						if (StringUtils.isNotBlank(storeInfo.getInvoice_type())
								&& !"0".equals(storeInfo.getInvoice_type())) {
							invoice_type = storeInfo.getInvoice_type();
						}
						if (StringUtils.isNotBlank(storeInfo
								.getInvoice_cycle())
								&& !"0".equals(storeInfo.getInvoice_cycle())) {
							invoice_cycle = storeInfo.getInvoice_cycle();
						}
						// The snapshot is taken before initViewContent fills the form, so it
						// reflects the server data and not anything the user types later.
						beforeData = new Gson().toJson(storeInfo);
						// 填充数据
						initViewContent(storeInfo);
						DialogUtil.getInstance().hideLoading();

					}

					@Override
					public void onFail(int errorCode, String msg) {
						DialogUtil.getInstance().hideLoading();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void noNetwork(String errorMsg) {
						DialogUtil.getInstance().hideLoading();
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
					}

				}), queryMap);

	}

	/**
	 * @Title: initViewContent
	 * @Description: 初始化界面信息
	 * @param si
	 */
	private void initViewContent(StoreInfo si) {
		if (1037 == si.getStatus()) { // 1037:待审批，此时不可以取消编辑
			btn_editOrCancel_l.setVisibility(View.GONE);
		}else { //其他状态可以取消编辑
			btn_editOrCancel_l.setVisibility(View.VISIBLE);
		}
		
		
		// The text fields and the type and cycle radios are filled only for "1". For "0", or any
		// other value, they keep their layout defaults.
		if("0".equals(si.getInvoice_is())){//0 不开发票
			gr_invoice_is.check(R.id.gr_invoice_is02);
		} else if("1".equals(si.getInvoice_is())){//1 开发票
			gr_invoice_is.check(R.id.gr_invoice_is01);
			inv_invoice_title.setText(si.getInvoice_title());
			inv_invoice_type_show.setVisibility(View.VISIBLE);
			inv_tfn.setText(si.getTfn());
			inv_tfn_addr.setText(si.getTfn_addr());
			inv_tfn_tel.setText(si.getTfn_tel());
			inv_bank.setText(si.getBank());
			inv_bank_account.setText(si.getBank_account());
			
			//初始化发票类型
			if("0".equals(si.getInvoice_type())){
				gr_invoice_type.check(R.id.gr_invoice_type02);
				inv_tfn.setHint("请输入税号或统一社会信用代码");
				inv_tfn_addr.setHint("请输入注册地址（选填）");
				inv_tfn_tel.setHint("请输入注册电话（选填）");
				inv_bank.setHint("请输入开户银行（选填）");
				inv_bank_account.setHint("请输入银行账号（选填）");
			}else if("1".equals(si.getInvoice_type())){
				gr_invoice_type.check(R.id.gr_invoice_type01);
				inv_tfn.setHint("请输入税号");
				inv_tfn_addr.setHint("请输入注册地址");
				inv_tfn_tel.setHint("请输入注册电话");
				inv_bank.setHint("请输入开户银行");
				inv_bank_account.setHint("请输入银行账号");
			}
			
			//初始化发票周期
			if("1".equals(si.getInvoice_cycle())){ //每天
				gr_invoice_cycle.check(R.id.gr_invoice_cycle01);
			}else if("2".equals(si.getInvoice_cycle())){ //每周
				gr_invoice_cycle.check(R.id.gr_invoice_cycle02);
			}else if("3".equals(si.getInvoice_cycle())){ //每月
				gr_invoice_cycle.check(R.id.gr_invoice_cycle03);
			}
		}
		
		TextView inv_invoice_is_m = (TextView) findViewById(R.id.inv_invoice_is_m);
		TextView inv_invoice_type_m = (TextView) findViewById(R.id.inv_invoice_type_m);
		TextView inv_invoice_cycle_m = (TextView) findViewById(R.id.inv_invoice_cycle_m);
		
		TextView inv_invoice_title_m = (TextView) findViewById(R.id.inv_invoice_title_m);
		TextView inv_tfn_m = (TextView) findViewById(R.id.inv_tfn_m);
		TextView inv_tfn_addr_m = (TextView) findViewById(R.id.inv_tfn_addr_m);
		TextView inv_tfn_tel_m = (TextView) findViewById(R.id.inv_tfn_tel_m);
		TextView inv_bank_m = (TextView) findViewById(R.id.inv_bank_m);
		TextView inv_bank_account_m = (TextView) findViewById(R.id.inv_bank_account_m);
		
		//设置信息修改标识
		List<String> mks = si.getModify_keys();
		if (mks != null && mks.size() > 0) {
			for (String mkey : mks) {
				if ("invoice_is".equals(mkey)) { // 0不开 1 开
					inv_invoice_is_m.setVisibility(View.VISIBLE);
				}
				if ("invoice_type".equals(mkey)) { // 0 普通 1 增票
					inv_invoice_type_m.setVisibility(View.VISIBLE);
				}
				if ("invoice_cycle".equals(mkey)) { //1 每天 2 每周 3每月
					inv_invoice_cycle_m.setVisibility(View.VISIBLE);
				}
				
				if ("invoice_title".equals(mkey)) { //发票抬头
					inv_invoice_title_m.setVisibility(View.VISIBLE);
				}if ("tfn".equals(mkey)) { //纳税人识别号
					inv_tfn_m.setVisibility(View.VISIBLE);
				}if ("tfn_addr".equals(mkey)) { //注册地址
					inv_tfn_addr_m.setVisibility(View.VISIBLE);
				}if ("tfn_tel".equals(mkey)) { //注册电话
					inv_tfn_tel_m.setVisibility(View.VISIBLE);
				}if ("bank".equals(mkey)) { //开户银行
					inv_bank_m.setVisibility(View.VISIBLE);
				}if ("bank_account".equals(mkey)) { //银行账户
					inv_bank_account_m.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * @Title: updateInfo
	 * @Description: 修改发票信息
	 */
	private void updateInfo() {
		// This first part is the same copy as doSetInfo, but it is done here without calling that
		// method.
		storeInfo.setInvoice_is(invoice_is);
		storeInfo.setInvoice_type(invoice_type);
		storeInfo.setInvoice_cycle(invoice_cycle);
		
		storeInfo.setInvoice_title(String.valueOf(inv_invoice_title.getText()));
		storeInfo.setTfn(String.valueOf(inv_tfn.getText()));
		storeInfo.setTfn_addr(String.valueOf(inv_tfn_addr.getText()));
		storeInfo.setTfn_tel(String.valueOf(inv_tfn_tel.getText()));
		storeInfo.setBank(String.valueOf(inv_bank.getText()));
		storeInfo.setBank_account(String.valueOf(inv_bank_account.getText()));
		
		
		// target records the first failed check; each later check is skipped once it is set, so
		// only one message is shown. For example, with both title and tax number blank, msg ends
		// as "单位名称未填写".
		boolean target = false;
		String msg = "";
		// For no invoice, all detail fields are blanked and type and cycle become "0", whatever
		// the radios hold. This lets the comparison match a server record that already had
		// invoicing off.
		if("0".equals(invoice_is)){
			storeInfo.setInvoice_type("0");
			storeInfo.setInvoice_cycle("0");
			storeInfo.setInvoice_title("");
			storeInfo.setTfn("");
			storeInfo.setTfn_addr("");
			storeInfo.setTfn_tel("");
			storeInfo.setBank("");
			storeInfo.setBank_account("");
		}else if ("1".equals(invoice_is)) {//开发票
			// Title and tax number are required for both invoice types. The other four fields are
			// required only for type "1", and type "0" adds no further checks.
			if(!target && !StringUtils.isNotBlank(storeInfo.getInvoice_title())){
				msg = "单位名称未填写";
				target = true;
			}
			
			if(!target && !StringUtils.isNotBlank(storeInfo.getTfn())){
				msg = "税号未填写";
				target = true;
			}
			if("0".equals(invoice_type)){
				
			}else if("1".equals(invoice_type)){
				if(!target && !StringUtils.isNotBlank(storeInfo.getTfn_addr())){
					msg = "注册地址未填写";
					target = true;
				}
				
				if(!target && !StringUtils.isNotBlank(storeInfo.getTfn_tel())){
					msg = "注册电话未填写";
					target = true;
				}
				
				if(!target && !StringUtils.isNotBlank(storeInfo.getBank())){
					msg = "开户银行未填写";
					target = true;
				}
				if(!target && !StringUtils.isNotBlank(storeInfo.getBank_account())){
					msg = "银行账户未填写";
					target = true;
				}
			}
		}
		
		// The record has already been changed in place even when a check fails, so a later back
		// press compares the edited values.
		if(target){
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}else{
			//数据没有改变时不提交。
			if(StringUtils.equals(beforeData,new Gson().toJson(storeInfo))){
				toUserCenter();
			}else {
				//数据改变就提交
				DialogUtil.getInstance().showLoading();
				Map<String, Object> queryMap = new HashMap<String, Object>();
				
				// The record is flattened through JSON into a map, so every field becomes a
				// request parameter. The three picture keys are removed so the invoice form does
				// not send them, and "from" is added as "1".
				queryMap = GsonUtil.GsonToMaps(new Gson().toJson(storeInfo));
				queryMap.remove("pic_out");
				queryMap.remove("pic_in");
				queryMap.remove("pic_license");
				
				queryMap.put("from", "1");
				TaskHttpFacade.sendRequest(
						new StoreInfoPutHttpClient(new HttpListener() {
							// Leaving the page happens only through the dialog's button. A failure
							// or no network shows a toast and keeps the user on the form to try
							// again.
							@Override
							public void onSuccess(Object result) {
								DialogUtil.getInstance().hideLoading();
								noticeDialog = new NoticeDialogFragment();
								noticeDialog.setTitle("提示");
								noticeDialog.setContent("您修改的信息需要业代审核后才会生效，请耐心等候！");
								noticeDialog.setPositiveListener("确定", new NoticeDialogFragment.DialogListener() {
									
									@Override
									public void onClick() {
										toUserCenter();
									}
								});
								noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
							}
		
							@Override
							public void onFail(int errorCode, String msg) {
								DialogUtil.getInstance().hideLoading();
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
										.show();
							}
		
							@Override
							public void noNetwork(String errorMsg) {
								DialogUtil.getInstance().hideLoading();
								Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
							}
		
						}), queryMap);
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		doClickBack();
	}
	
	/**
	 * Shared by the title back button and the system back key. The form is collected first so the
	 * comparison sees the current input.
	 */
	private void doClickBack() {
		doSetInfo();
		StoreInfo source = new Gson().fromJson(beforeData,StoreInfo.class);
		// A null source, meaning the snapshot could not be parsed, is treated as changed and leads
		// to the confirmation dialog.
		if(source != null && source.compare(storeInfo)){
			toUserCenter();
		} else {
			noticeDialog = new NoticeDialogFragment();
			noticeDialog.setTitle("请确认是否保存并提交审核");
			noticeDialog.setNegative(true);
			noticeDialog.setNegativeButtonText("取消");
			noticeDialog.setPositiveListener("确定", new NoticeDialogFragment.DialogListener() {
				@Override
				public void onClick() {
					// Confirming runs the full submit, including the checks. A failed check only
					// shows a toast and keeps the page open.
					updateInfo();
				}
			});
			noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
		}
	}
	
	/**
	 * Unlike back, cancel returns to InvoiceInfoActivity instead of the user center and never
	 * submits.
	 */
	private void doCancel() {
		doSetInfo();
		StoreInfo source = new Gson().fromJson(beforeData, StoreInfo.class);
		if (source != null && source.compare(storeInfo)) {
			finish();
			Intent intent = new Intent(this, InvoiceInfoActivity.class);
			startActivity(intent);
		} else {
			noticeDialog = new NoticeDialogFragment();
			noticeDialog.setTitle("是否取消编辑？");
			// The labels are swapped on purpose: the positive button reads "否" and only closes the
			// dialog, while the negative "是" button discards the edits.
			noticeDialog.setPositiveButtonText("否");
			noticeDialog.setNegative(true);
			noticeDialog.setNegativeListener("是", new NoticeDialogFragment.DialogListener() {
				@Override
				public void onClick() {
					Intent intent = new Intent(mActivity, InvoiceInfoActivity.class);
					startActivity(intent);
					finish();
				}
			});
			noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
		}
	}
	
	/**
	 * Copies the radio state and text fields into storeInfo without checking them. For invoice_is
	 * "0" it blanks the details in the same way as updateInfo, so both comparisons see the same
	 * shape of data.
	 */
	private void doSetInfo() {
		storeInfo.setInvoice_is(invoice_is);
		storeInfo.setInvoice_type(invoice_type);
		storeInfo.setInvoice_cycle(invoice_cycle);
		
		storeInfo.setInvoice_title(String.valueOf(inv_invoice_title.getText()));
		storeInfo.setTfn(String.valueOf(inv_tfn.getText()));
		storeInfo.setTfn_addr(String.valueOf(inv_tfn_addr.getText()));
		storeInfo.setTfn_tel(String.valueOf(inv_tfn_tel.getText()));
		storeInfo.setBank(String.valueOf(inv_bank.getText()));
		storeInfo.setBank_account(String.valueOf(inv_bank_account.getText()));
		
		
		if("0".equals(invoice_is)){
			storeInfo.setInvoice_type("0");
			storeInfo.setInvoice_cycle("0");
			storeInfo.setInvoice_title("");
			storeInfo.setTfn("");
			storeInfo.setTfn_addr("");
			storeInfo.setTfn_tel("");
			storeInfo.setBank("");
			storeInfo.setBank_account("");
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Every edit field is routed to the inherited changeFouce with the view and its focus
		// state.
		changeFouce(view, hasFocus);
	}
	
}
