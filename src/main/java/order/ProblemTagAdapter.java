/*
 * Supplies one tag view per common problem to a flow layout. getView builds a new padded TextView
 * on every call, ignoring the passed view. It shows the problem description, makes the view
 * clickable and stores the problem bean as its tag.
 */
package order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.AppResources;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.CommonProblemBean;

import java.util.List;

import lib.component.flowlayout.FlowAdapter;
import lib.core.utils.ConvertUtil;

public class ProblemTagAdapter extends FlowAdapter<View> {

    private final List<CommonProblemBean> problems;
    private Context context;

    public ProblemTagAdapter(Context context, List<CommonProblemBean> data) {
        problems = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        // The padding is 13dp left and right and 8dp top and bottom, converted to pixels for the
        // context.
        textView.setPadding(
                ConvertUtil.getInstance().dpToPxWithContext(context, 13.0F)
                , ConvertUtil.getInstance().dpToPxWithContext(context, 8.0F)
                , ConvertUtil.getInstance().dpToPxWithContext(context, 13.0F)
                , ConvertUtil.getInstance().dpToPxWithContext(context, 8.0F)
        );
        textView.setText(problems.get(position).problemDescribe);
        textView.setBackgroundResource(R.drawable.bg_f2f2f2_14_corner_button);
        textView.setClickable(true);
        // A colour state list, so the text colour can follow the view's state.
        textView.setTextColor(AppResources.getColorStateList(context, R.color.bg_66666_to_e60012_press_text_color));
        // The whole bean is stored as the tag, not just its text.
        textView.setTag(problems.get(position));
        return textView;
    }

}
