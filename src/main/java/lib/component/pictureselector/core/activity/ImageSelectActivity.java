/*
 * Shows a grid of device images for multi-selection, capped by a limit taken from the launching
 * intent, and returns the chosen images as a parcelable list under "images". Images come from the
 * shared MediaImageLoader: exInitData registers with it and triggers a load, and loadListener
 * feeds each batch into the adapter. On a first load with showCamera set, a camera entry is put at
 * the front, so grid positions run one ahead of loader indices. Taps toggle selection in the
 * loader, start a camera capture, or open PicsViewActivity, whose results come back through
 * onActivityResult. Selection state and the limit live in MediaImageLoader and PickerLimits, which
 * the preview screen also uses.
 */
package lib.component.pictureselector.core.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapters.DefaultImageGridAdapter;
import adapters.ImageGridAdapter;
import adapters.ImageGridAdapter.ItemClickListener;
import app.camera.CameraCaptureHelper;
import gallery.MediaImageLoader;
import gallery.PickerLimits;
import lib.component.R;
import lib.component.pictureselector.core.bean.Image;
import lib.core.BaseActivity;
import lib.core.bean.TitleBar;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import app.picker.SelectorConfig;

/** 图片选择主页面.*/
public class ImageSelectActivity extends BaseActivity implements
    ItemClickListener, View.OnClickListener {

  @Override
  protected void applicationBackground() {}

  @Override
  protected void applicationForeground() {}

  private GridView gridView;
  private ImageGridAdapter adapter;
  /**
   * Created with this activity as its host; capture results are handed back to it in
   * onActivityResult.
   */
  private final CameraCaptureHelper cameraHelper = new CameraCaptureHelper(this);
  /** 当前的requestCode.*/
  private int requestCode = 0;

  /**
   * Dispatches grid taps by viewType; with the camera entry shown, grid position p maps to loader
   * index p - 1, e.g. tapping grid cell 3 toggles or previews image 2.
   */
  @Override
  public void onItemClick(View item, int position, int viewType) {
    // 显示拍照入口时第一个条目是拍照，图片下标需要减一
    int imageIndex = position - 1;
    // viewType 1 为勾选框点击，2 为条目点击（照相或者预览）
    if (viewType != 1) {
      // A viewType other than 1 or 2 is ignored.
      if (viewType != 2) {
        return;
      }
      if (SelectorConfig.getInstance().showCamera) {
        if (position == 0) {
          // 照相
          // 最大可选数量为0时不允许拍照
          if (PickerLimits.pickerLimit <= 0) {
            ToastUtils.showShortToastText(getString(R.string.select_image_max_num,
                "" + PickerLimits.pickerLimit));
            return;
          }
          requestCode = REQUEST_CODE_TAKE_PHOTO;
          cameraHelper.startCapture();
        } else {
          // 预览状态
          openPreview(imageIndex);
        }
      } else {
        // 预览状态
        openPreview(position);
      }
      return;
    }
    // The checkbox path records the select request code before toggling.
    requestCode = REQUEST_CODE_SELECT_CODE;
    // 处理多选
    if (SelectorConfig.getInstance().showCamera) {
      // 显示拍照入口
      toggleSelection((CheckBox) item, imageIndex);
      // The count is read back from the loader after the toggle, so the footer matches the loader
      // even when the toggle was refused.
      updateCountText(MediaImageLoader.getSelectedCount());
    } else {
      // 不显示拍照入口
      toggleSelection((CheckBox) item, position);
      updateCountText(MediaImageLoader.getSelectedCount());
    }
  }

  @Override
  protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
    // Without an intent there is no limit to read, so the screen closes at once.
    if (intent == null) {
      close();
      return;
    }
    // The limit defaults to 1 when the extra is absent; a negative value is clamped to 0, which
    // blocks both ticking images and camera capture.
    int limit = intent.getIntExtra("limit", 1);
    if (limit < 0) {
      limit = 0;
    }
    // Written into shared static state that toggleSelection, the footer text and the preview
    // screen all read.
    PickerLimits.pickerLimit = limit;
  }

  @Override
  protected int exInitLayout() {
    return R.layout.activity_image_select;
  }

  @Override
  protected void exProcessOnCreateBefore(Bundle savedInstanceState) {}

  @Override
  protected void exInitToolbar(TitleBar titleBar) {
    super.exInitToolbar(titleBar);
    titleBar.setTitle(R.string.image_select_all_image);
    titleBar.setTextColor(this.getResources().getColor(R.color.color_white));
    titleBar.setBackgroundColor(this.getResources().getColor(R.color.color_333333));
  }

  private TextView okButton;
  private ProgressBar progressBar;

  @Override
  protected void exInitView() {
    errorText = (TextView) findViewById(R.id.text_view_error);
    bottomTitle = (TextView) findViewById(R.id.bottom_title);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar_image_select);
    gridView = (GridView) findViewById(R.id.grid_view_image_select);
    okButton = (TextView) findViewById(R.id.ok_btn);
    View bottomLayout = findViewById(R.id.bottom_layout);
    errorText.setVisibility(View.INVISIBLE);
    okButton.setOnClickListener(this);
    bottomLayout.setVisibility(View.VISIBLE);
    // 从缓存的配置对象中获取适配器对象
    if (!StringUtils.isEmpty(SelectorConfig.getInstance())
        && !StringUtils.isEmpty(SelectorConfig.getInstance().cachedRef)) {
      adapter = SelectorConfig.getInstance().cachedRef.get();
    } else {
      adapter = new DefaultImageGridAdapter();
    }
    adapter.setItemClickListener(this);
    // The adapter's refresh callback asks for the next batch of images.
    adapter.setRefreshListener(new ImageGridAdapter.RefreshListener() {
      @Override
      public void onRefresh() {
        loadMoreImages();
      }
    });
    gridView.setAdapter(adapter);
    // 注册图片数据加载完成的监听器
    MediaImageLoader.getInstance().addListener(loadListener);
  }

  /**
   * Requests another load only while fewer images are held than the total, e.g. 120 loaded of 300
   * triggers a reload, 300 of 300 does nothing.
   */
  private static void loadMoreImages() {
    // 如果已经全部加载
    if (MediaImageLoader.getTotalCount() <= MediaImageLoader.getImages().size()) {
      return;
    }
    MediaImageLoader.reload();
  }

  @Override
  protected boolean exInterceptInit() {
    return false;
  }

  @Override
  protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
    return false;
  }

  private void close() {
    finish();
  }

  public void cancelSelection() {
    close();
  }

  /**
   * Request codes for select, camera capture and preview; only the preview code is passed to
   * startActivityForResult in this class.
   */
  private static final int REQUEST_CODE_SELECT_CODE = 304;
  private static final int REQUEST_CODE_TAKE_PHOTO = 203;
  private static final int REQUEST_CODE_TO_PREVIEW = 206;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result other than RESULT_OK skips confirming but still refreshes the grid below, so ticks
    // changed on the preview screen show up.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_CODE_TO_PREVIEW) {
        // Confirming from preview returns the whole shared selection, as the OK button does.
        confirmSelection();
      } else {
        // Every other OK result is treated as a camera capture; the helper's images are returned
        // directly.
        cameraHelper.onCaptureResult(resultCode, new CameraCaptureHelper.CaptureListener() {
          @Override
          public void onDone(ArrayList<Image> images) {
            returnImages(images);
          }
        });
      }
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Ends with RESULT_OK and the given images under "images", without going through the grid
   * selection.
   */
  private void returnImages(ArrayList<Image> images) {
    Intent intent = new Intent();
    intent.putParcelableArrayListExtra("images", images);
    setResult(RESULT_OK, intent);
    close();
  }

  @Override
  public void onBackPressed() {
    // Back finishes without calling setResult, so no images are returned.
    cancelSelection();
  }

  private TextView errorText;
  private TextView bottomTitle;

  @Override
  public void onClick(View view) {
    // The click is handled only when StringUtils.isFastClick returns true.
    if (!StringUtils.isFastClick()) {
      return;
    }
    if (view.getId() == R.id.ok_btn) {
      confirmSelection();
    }
  }

  /**
   * A non-positive column count is reset to 4 in the shared config; each item gets the screen
   * width divided by the count.
   */
  private void updateGridColumns() {
    // Config配置
    if (SelectorConfig.getInstance().columnCount <= 0) {
      SelectorConfig.getInstance().columnCount = 4;
    }
    // 设置GRID显示条目个数
    if (adapter != null) {
      float num = SelectorConfig.getInstance().columnCount;
      // Float division then truncation, e.g. a 1080 px screen with 7 columns gives 154 px items.
      int itemWidth = (int) (DeviceUtil.getInstance().getScreenWidth() / num);
      adapter.setColumnWidth(itemWidth);
    }
    gridView.setNumColumns(SelectorConfig.getInstance().columnCount);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rerun because the screen width can change with the configuration.
    updateGridColumns();
  }

  /**
   * With a non-empty selection, returns a copy of the loader's selected list under "images" with
   * RESULT_OK; with none, the screen closes without setting a result.
   */
  private void confirmSelection() {
    if (!MediaImageLoader.isSelectedEmpty()) {
      Intent intent = new Intent();
      ArrayList<Image> selected = MediaImageLoader.getSelectedImages();
      // 复制一份已选列表再返回
      ArrayList<Image> images = new ArrayList<>(selected.size());
      images.addAll(selected);
      intent.putParcelableArrayListExtra("images", images);
      setResult(RESULT_OK, intent);
      close();
    } else {
      close();
    }
  }

  private void openPreview(int position) {
    // Set before the previewEnabled check, so it changes even when preview is disabled and nothing
    // opens.
    requestCode = REQUEST_CODE_TO_PREVIEW;
    if (!SelectorConfig.getInstance().previewEnabled) {
      return;
    }
    Intent intent = new Intent(this, PicsViewActivity.class);
    // The preview reads images from the same shared loader, so the index passed must be a loader
    // index, not a grid position.
    intent.putExtra("limit", PickerLimits.pickerLimit);
    intent.putExtra("position", position);
    startActivityForResult(intent, REQUEST_CODE_TO_PREVIEW);
  }

  private void toggleSelection(CheckBox checkBox, int position) {
    Image image = MediaImageLoader.getImage(position);
    // Only adding is capped: an unselected image is refused and its checkbox unticked once the
    // count reaches the limit, e.g. limit 9 with 9 selected blocks a tenth; deselecting always
    // goes through.
    if (!image.selected && MediaImageLoader.getSelectedCount() >= PickerLimits.pickerLimit) {
      String text = getString(R.string.select_image_max_num,
          "" + PickerLimits.pickerLimit);
      ToastUtils.showShortToastText(text);
      checkBox.setChecked(false);
      return;
    }
    // Selection is flipped in the loader, where the preview screen and the count both read it.
    MediaImageLoader.getInstance().setImageSelected(position, !image.selected);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (adapter != null) {
      adapter.release();
    }
    gridView.setOnItemClickListener(null);
    // 移除图片数据加载完成监听器
    MediaImageLoader.removeListener(loadListener);
    if (!StringUtils.isEmpty(SelectorConfig.getInstance())
        && !StringUtils.isEmpty(SelectorConfig.getInstance().cachedRef)) {
      SelectorConfig.getInstance().cachedRef = null;
    }
  }

  @Override
  protected void exInitData() {
    super.exInitData();
    // Registers with the loader, then starts a load whose results reach loadListener.
    MediaImageLoader.getInstance().register();
    MediaImageLoader.reload();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the footer on return, since the preview screen can change the selection.
    updateCountText(MediaImageLoader.getSelectedCount());
  }

  /** 更新数量文字*/
  protected void updateCountText(int count) {
    if (bottomTitle == null) {
      return;
    }
    // The footer reads count over limit, e.g. "3/9"; the OK button is enabled and fully opaque
    // only when the count is above zero.
    bottomTitle.setText(String.format(Locale.CHINESE, "%d/%d", count, PickerLimits.pickerLimit));
    if (count > 0) {
      okButton.setAlpha(1.0f);
      okButton.setEnabled(true);
      okButton.setClickable(true);
    } else {
      okButton.setAlpha(0.3f);
      okButton.setEnabled(false);
      okButton.setClickable(false);
    }
  }

  /**
   * A load start shows progress, a result fills the grid, and an error hides the grid and shows
   * the error text.
   */
  private final MediaImageLoader.LoadListener loadListener = new MediaImageLoader.LoadListener() {
    @Override
    public void onResult(List<Image> images, int total, boolean firstLoad) {
      updateImages(firstLoad, images);
      progressBar.setVisibility(View.INVISIBLE);
      gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
      gridView.setVisibility(View.INVISIBLE);
      progressBar.setVisibility(View.INVISIBLE);
      errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
      progressBar.setVisibility(View.VISIBLE);
    }
  };

  /**
   * A first load replaces the adapter's contents and later loads append; the camera placeholder,
   * with mediaId -1 and an empty path, is added only on a replace.
   */
  private void updateImages(boolean reset, List<Image> images) {
    if (reset) {
      if (SelectorConfig.getInstance().showCamera) {
        // 将拍照入口放到首位
        Image image = new Image();
        image.mediaId = -1;
        image.selected = false;
        image.displayName = getString(R.string.image_select_camera);
        image.path = "";
        // An empty result is swapped for a new ArrayList, so the grid then holds only the camera
        // entry.
        if (images.isEmpty()) {
          images = new ArrayList<>(1);
        }
        images.add(0, image);
      }
      adapter.replaceImages(images);
    } else {
      adapter.appendImages(images);
    }
    // The column layout is reapplied after each batch.
    updateGridColumns();
  }
}
