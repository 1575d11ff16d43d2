/*
 * Shows a dropdown popup that lists rebate details in a vertical RecyclerView, anchored to a
 * tapped view. The constructor inflates the layout and creates the PopupWindow once; each show
 * call attaches a new adapter for the list and positions the window. calculateOffset measures the
 * content and chooses to open above the anchor when there is not enough room below it, and
 * switches between the top and bottom triangle images to match. After destroy, the window
 * reference is null and show does nothing.
 */
package app.rebate;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateDetail;

import java.util.ArrayList;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import rebate.RebateDetailAdapter;

public class RebatePopup {

    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;

    public RebatePopup(Context context){
        this.context = context;
        initView();
    }

    /**
     * 处理弹窗显示内容
     */
    private int[] calculateOffset(View anchorView, View contentView) {

        ImageView ivPopupTriangle = contentView.findViewById(R.id.iv_popup_triangle);
        ImageView ivPopupTriangleBottom = contentView.findViewById(R.id.iv_popup_triangle_bottom);

        int[] location = new int[2];
        int windowPos[] = new int[2];

        anchorView.getLocationOnScreen(location);
        int anchorHeight =  anchorView.getHeight();
        // 获取屏幕的宽高
        int screenHeight = (int) DeviceUtil.getInstance().getScreenHeight();
        int screenWidth = (int) DeviceUtil.getInstance().getScreenWidth();
        // 测量View的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight2=dm.heightPixels;//使用displayMetrics得到的高度

        //底部虚拟按键高度
        int navigationBarHeight =0;
        // The navigation bar height is subtracted only when the two screen-height sources differ,
        // which is taken to mean that the bar takes space out of the display.
        if(screenHeight2!=screenHeight){
            navigationBarHeight= DeviceUtil.getInstance().getNavigationBarHeight(context);
        }

        boolean isTop = (screenHeight-location[1]-anchorHeight-navigationBarHeight) < popupHeight;

        // 控制上下位置是否颠倒显示  三角形显示处理
        if (isTop) {
            windowPos[0] = screenWidth - popupWidth;
            // Adding 10dp moves the popup down so it overlaps the anchor slightly; the bottom
            // triangle then points at the anchor.
            windowPos[1] =  location[1] - popupHeight + ConvertUtil.getInstance().dpToPxWithContext(context,10);
            ivPopupTriangle.setVisibility(View.GONE);
            ivPopupTriangleBottom.setVisibility(View.VISIBLE);
        } else {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = location[1] + anchorHeight;
            ivPopupTriangle.setVisibility(View.VISIBLE);
            ivPopupTriangleBottom.setVisibility(View.GONE);
        }
        return windowPos;
    }

    private void initView(){
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_save_money, null);
        //RecyclerView
        recyclerView = contentView.findViewById(R.id.rv_popup);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // The last argument, true, makes the popup focusable. Together with the background
        // drawable and outside-touchable below, a tap outside the popup dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击外部消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }


    public void destroy(){
        dismiss();
        // Once this is null, show and dismiss both return without doing anything, so the instance
        // cannot be shown again.
        popupWindow = null;
    }

    public void dismiss(){
        if(null != popupWindow && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * 显示弹窗
     */
    public void show(View anchorView, ArrayList<RebateDetail> detailList){
        // Returns silently on a null anchor, an empty or null list, or after destroy.
        if(null == anchorView
                || StringUtils.isEmptyList(detailList)
                || null == popupWindow
                || null == recyclerView)return;

        //RecyclerView
        RebateDetailAdapter adapter = new RebateDetailAdapter(context, detailList);
        // A new adapter is built on every show, so the list always reflects the details just
        // passed in.
        recyclerView.setAdapter(adapter);

        int[] windowPos = calculateOffset(anchorView, contentView);
        // END gravity with an x offset of 0 pins the popup to the screen's end edge, and only the
        // computed y is applied.
        popupWindow.showAtLocation(anchorView, Gravity.END|Gravity.TOP, 0, windowPos[1]);

    }
}
