/*
 * A compound view inflated from a layout showing eight character cells, with exactly one cell
 * checked as the focus. Cells 0–6 are tapped directly, while the eighth is reached through a
 * separate container tagged 7. When that eighth cell is empty and unfocused, an image takes its
 * place. setPlanetNumberData writes characters into both numberValues and the cell texts and moves
 * focus to the last cell written; getPlateNumber joins the stored values. onMeasure sets the inner
 * row's height from the width unless getFixedHeight returns a non-negative value.
 */
package lib.component.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.core.utils.ConvertUtil;
import lib.component.R;
import lib.core.utils.StringUtils;

public class PlanetNumberView extends FrameLayout
{
    private CheckedTextView[]   numberViews;
    /**
     * Characters read by getPlateNumber, written only by setPlanetNumberData and kept apart from
     * the cell texts; starts as eight empty strings.
     */
    private CharSequence[]      numberValues;
    private ImageView           dotImage;
    private ImageView           newEnergyImage;
    /**
     * -1 until init calls setFocusFrame(0); from then on it stays within 0..7.
     */
    private int                 focusIndex = -1;
    private LinearLayout        rootLayout;
    private OnClickListener     clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Every view given this listener in init carries an Integer tag: 0..6 on the cells and
            // 7 on the eighth cell's container.
            int tag = (int) v.getTag();

            setFocusFrame(tag);
        }
    };

    private void refresh()
    {

    }

    public PlanetNumberView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlanetNumberView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        numberValues = new CharSequence[8];
        for (int i = 0; i < 8; ++i)
        {
            numberValues[i] = "";
        }

        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViewById on this can reach them.
        LayoutInflater.from(context).inflate(R.layout.fn_layout_plate_number, this, true);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_view);

        numberViews = new CheckedTextView[8];
        numberViews[0] = (CheckedTextView) this.findViewById(R.id.ctv_0);
        numberViews[1] = (CheckedTextView) this.findViewById(R.id.ctv_1);
        numberViews[2] = (CheckedTextView) this.findViewById(R.id.ctv_2);
        numberViews[3] = (CheckedTextView) this.findViewById(R.id.ctv_3);
        numberViews[4] = (CheckedTextView) this.findViewById(R.id.ctv_4);
        numberViews[5] = (CheckedTextView) this.findViewById(R.id.ctv_5);
        numberViews[6] = (CheckedTextView) this.findViewById(R.id.ctv_6);
        numberViews[7] = (CheckedTextView) this.findViewById(R.id.ctv_7);

        dotImage = (ImageView) this.findViewById(R.id.iv_dot);
        newEnergyImage = (ImageView) findViewById(R.id.iv_new_energy);

        // Stops before the last index, so only cells 0..6 get the listener and tags; cell 7 is
        // focused through newEnergyRoot instead.
        for (int i = 0; i < numberViews.length - 1; ++i)
        {
            numberViews[i].setOnClickListener(clickListener);
            numberViews[i].setTag(i);
        }

        LinearLayout newEnergyRoot = (LinearLayout) findViewById(R.id.ll_new_energy_root);
        newEnergyRoot.setOnClickListener(clickListener);
        newEnergyRoot.setTag(7);

        // Because cell 7 starts empty, this also hides cell 7 and shows the image.
        setFocusFrame(0);
    }

    /**
     * true shows cell 7 and hides the image; false does the opposite and clears cell 7's text,
     * which keeps the emptiness check in setFocusFrame true until text is set again.
     */
    private void setNewEnergyVisible(boolean show)
    {
        if (show)
        {
            newEnergyImage.setVisibility(View.GONE);
            numberViews[7].setVisibility(View.VISIBLE);
        }
        else
        {
            newEnergyImage.setVisibility(View.VISIBLE);
            numberViews[7].setVisibility(View.GONE);
            numberViews[7].setText("");
        }
    }

    private boolean isValidIndex(int index)
    {
        return index >= 0 && index < 8;
    }

    private void setFocusFrame(int index)
    {
        if (!isValidIndex(index))
        {
            return;
        }

        // Unchecks the previous cell first so only one cell stays checked.
        if (isValidIndex(focusIndex))
        {
            numberViews[focusIndex].setChecked(false);
        }

        numberViews[index].setChecked(true);
        focusIndex = index;

        // Focusing cell 3 while cell 7 holds text changes nothing for cell 7; it is hidden only
        // when it is empty.
        if (index == 7)
        {
            setNewEnergyVisible(true);
        }
        else if (TextUtils.isEmpty(numberViews[7].getText()))
        {
            setNewEnergyVisible(false);
        }
    }

    /**
     * A negative result tells onMeasure to derive the height from the width.
     */
    public int getFixedHeight(int w)
    {
        return -1;
    }

    /**
     * Builds from numberValues, not from the cell texts, skipping empty slots: values "A", "B", ""
     * and so on give "AB".
     */
    public String getPlateNumber()
    {
        StringBuilder builder = new StringBuilder();

        for (CharSequence number : numberValues)
        {
            if (TextUtils.isEmpty(number))
            {
                continue;
            }

            builder.append(number);
        }

        return builder.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width     = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height    = -1;

        if (getFixedHeight(width) < 0)
        {
            double singleCharHeight = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 24);

            // Row height is one eighth of the width left after padding and 24 dp, plus 1, divided
            // by 0.857. For example, width 1080, no padding and 72 px gives 1008 / 8 = 126, then
            // 127 / 0.857 ≈ 148.
            height = (int) (((width - this.getPaddingLeft() - this.getPaddingRight() - singleCharHeight) / 8 + 1) / 0.857);
        }
        else
        {
            height = getFixedHeight(width);
        }

        // The inner row's own height is set before the frame measures, so its children lay out at
        // the computed height.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.height = height;

        rootLayout.setLayoutParams(params);

        // The computed height replaces the size in the parent's height spec, while the parent's
        // mode is kept.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    public void setDotResDrawable(int resId)
    {
        dotImage.setImageResource(resId);
    }

    public void setNumberBackground(int resId)
    {
        try
        {
            // Only cells 0..6 change; an exception is printed and swallowed, and any cells after
            // the failing one keep their old background.
            for (int i = 0; i < numberViews.length - 1; ++i)
            {
                numberViews[i].setBackgroundResource(resId);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener)
    {

    }

    public void setPlanetNumberData(String number)
    {
        if (StringUtils.isEmpty(number))
        {
            return;
        }

        // Unchecked here because the loop overwrites focusIndex, after which setFocusFrame could
        // no longer uncheck the old cell.
        numberViews[focusIndex].setChecked(false);

        // One character per cell: "AB12" fills cells 0..3 and leaves focus on 3. Characters past
        // index 7 are skipped, and cells beyond the input keep their previous text and values.
        for (int i = 0, length = number.toCharArray().length; i < length; i++)
        {
            if (!this.isValidIndex(i))
            {
                continue;
            }

            String item = String.valueOf(number.charAt(i));

            focusIndex = i;
            numberValues[i] = item;
            numberViews[i].setText(item);
        }

        // With eight characters, focus lands on 7 and cell 7 is shown; shorter input leaves cell 7
        // hidden when it is empty.
        setFocusFrame(focusIndex);
        this.refresh();
    }

    public interface OnNumberChangeListener
    {

    }
}
