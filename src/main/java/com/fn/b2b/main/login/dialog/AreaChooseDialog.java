/*
 * Dialog that shows two radio buttons labelled from a two-entry list, with each entry stored as
 * its button's tag. OK passes the checked entry to the callback and closes the dialog, and cancel
 * just closes it. The list, check code and callback are read in onCreateView, so the setters must
 * be called before the dialog's view is created.
 */
package com.fn.b2b.main.login.dialog;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fn.b2b.R;
import com.fn.b2b.main.common.bean.ChildBean;
import com.fn.b2b.utils.ValidatorUtil;
import com.fn.b2b.widget.window.inf.DataCallback;

import java.util.List;

public class AreaChooseDialog extends DialogFragment {
    private View okView;// 确认视图
    private DataCallback callback;// 回调（确认按钮执行回调）
    private View cancelView;// 取消视图
    private RadioGroup radioGroup;
    /**
     * Used only when it holds exactly two entries; otherwise the buttons keep their layout text
     * and get no tags.
     */
    private List<ChildBean> areaChooseList;// 地区代码有序列表
    /**
     * Cid of the entry to preselect; blank means no button starts checked.
     */
    private String checkCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        //在显示Dialog前设置样式
        //STYLE_NO_TITLE 不显示标题
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login_areachoose, container);

        okView = view.findViewById(R.id.okView);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, the id is -1, findViewById returns null and the callback
                // is skipped.
                RadioButton radioBtn=(RadioButton)view.findViewById(radioGroup.getCheckedRadioButtonId());
                // 未选中任何地区时不回调
                if (callback != null && radioBtn != null)
                    callback.call(radioBtn.getTag());
                // Runs whether or not the callback fired.
                AreaChooseDialog.this.getDialog().cancel();
            }
        });

        cancelView = view.findViewById(R.id.cancelView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaChooseDialog.this.getDialog().cancel();
            }
        });

        radioGroup=(RadioGroup)view.findViewById(R.id.radioGroup);

        if (areaChooseList != null && areaChooseList.size() == 2) {
            RadioButton rb=(RadioButton)view.findViewById(R.id.small);
            rb.setText(areaChooseList.get(0).getPname());
            rb.setTag(areaChooseList.get(0));

            rb=(RadioButton)view.findViewById(R.id.big);
            rb.setText(areaChooseList.get(1).getPname());
            rb.setTag(areaChooseList.get(1));

            // Any non-blank code that does not equal the first entry's cid checks the second
            // button, e.g. an unknown code still selects "big".
            if (ValidatorUtil.isNotNull(checkCode)) {
                if (checkCode.equals(areaChooseList.get(0).getCid())) {
                    radioGroup.check(R.id.small);
                } else {
                    radioGroup.check(R.id.big);
                }
            }
        }

        return view;
    }

    public DataCallback getCallback() {
        return callback;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public List<ChildBean> getAreaChooseList() {
        return areaChooseList;
    }

    public void setAreaChooseList(List<ChildBean> areaChooseList) {
        this.areaChooseList = areaChooseList;
    }

    /**
     * Has effect only if set before onCreateView runs.
     */
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

}
