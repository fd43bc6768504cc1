/*
 * Binds five row kinds (installed apps, managed files, gallery albums, languages and about
 * entries) whose look depends on state held by the owning adapter. The constructor stores that
 * adapter and a viewType, and convert casts the adapter to the concrete class for that viewType to
 * read selection mode, edit flag, file mode or the chosen language. getLayoutId supplies the
 * matching layout, so the viewType, the adapter class, the item class and the layout must all
 * agree.
 */
package app.adapter.provider;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.widget.ImageView;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtaza.more.about.DefAboutItemAdapter;
import com.valtaza.more.entity.AboutItem;
import com.valtaza.novelreader.book.utils.BlurTransformation;

import flc.ast.R;
import flc.ast.adapter.AppAdapter;
import flc.ast.adapter.FileManageAdapter;
import flc.ast.adapter.GalleryAdapter;
import flc.ast.adapter.LanguageAdapter;
import flc.ast.bean.FileManageBean;
import flc.ast.bean.GalleryBean;

import java.util.Locale;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.view.RoundImageView;
import stark.common.other.LanCode;

public final class MultiItemProvider extends BaseItemProvider {
    /**
     * Shared with convert, which casts it to AppAdapter, FileManageAdapter, GalleryAdapter,
     * LanguageAdapter or DefAboutItemAdapter by viewType. Passing another class throws
     * ClassCastException on the first bind.
     */
    public final StkProviderMultiAdapter adapter;
    public final int viewType;

    public MultiItemProvider(StkProviderMultiAdapter adapter, int viewType) {
        this.viewType = viewType;
        this.adapter = adapter;
    }

    @Override
    public final void convert(BaseViewHolder helper, Object data) {
        switch (viewType) {
            case 0: {
                PackageInfo packageInfo = (PackageInfo) data;
                // The icon and name are looked up from the package name on each bind rather than
                // read from the PackageInfo fields.
                helper.setImageDrawable(R.id.ivAppItemIcon, AppUtils.getAppIcon(packageInfo.packageName));
                helper.setText(R.id.tvAppItemName, AppUtils.getAppName(packageInfo.packageName));
                AppAdapter appAdapter = (AppAdapter) adapter;
                // The delete marker is hidden when the adapter's selectedIndex is 1, and its
                // selected look follows the adapter-wide editable flag rather than any per-item
                // state.
                helper.setGone(R.id.ivAppItemDel, appAdapter.selectedIndex == 1);
                helper.getView(R.id.ivAppItemDel).setSelected(appAdapter.editable);
                return;
            }
            case 1: {
                FileManageBean fileBean = (FileManageBean) data;
                RoundImageView riv = helper.getView(R.id.rivGridItemImg);
                helper.setText(R.id.tvGridItemName, fileBean.getName());
                helper.setText(R.id.tvGridItemDate, fileBean.getTime());
                helper.setText(R.id.tvGridItemSize, fileBean.getSize());
                FileManageAdapter fileAdapter = (FileManageAdapter) adapter;
                // The select check and the more button depend on selectedIndex in opposite ways,
                // so exactly one of the two is visible in each mode.
                helper.setGone(R.id.ivGridItemSelect, fileAdapter.selectedIndex == 1);
                helper.getView(R.id.ivGridItemSelect).setSelected(fileBean.isSelected());
                // The more button is shown in browse mode only.
                helper.setGone(R.id.ivMore, fileAdapter.selectedIndex != 1);
                // The adapter's mode picks the look of every row. Mode 1 shows an image thumbnail,
                // 2 a video icon, 3 a thumbnail plus duration, 4 a document icon and 5 a folder
                // icon. Any other value sets none of these views, so a recycled row keeps what it
                // showed before.
                switch (fileAdapter.mode) {
                    case 2: {
                        helper.setBackgroundColor(R.id.clGridItemBg, 0);
                        helper.setGone(R.id.rivGridItemImg, true);
                        helper.setGone(R.id.tvGridItemAudioTime, true);
                        helper.setGone(R.id.ivGridItemIcon, false);
                        helper.setImageResource(R.id.ivGridItemIcon, R.drawable.ic_file_mv);
                        break;
                    }
                    case 3: {
                        Glide.with(getContext())
                                .load(fileBean.getPath())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .thumbnail(0.1f)
                                .into(riv);
                        helper.setBackgroundColor(R.id.clGridItemBg, Color.parseColor("#FFCAEE"));
                        helper.setGone(R.id.rivGridItemImg, false);
                        helper.setGone(R.id.tvGridItemAudioTime, false);
                        helper.setGone(R.id.ivGridItemIcon, true);
                        // Minutes and seconds in any time zone, whole hours dropped. 95000 ms shows
                        // 01:35, and 3700000 ms shows 01:40.
                        helper.setText(R.id.tvGridItemAudioTime, String.format(Locale.getDefault(), "%02d:%02d", fileBean.getDuration() / 60000 % 60, fileBean.getDuration() / 1000 % 60));
                        break;
                    }
                    case 4: {
                        helper.setBackgroundColor(R.id.clGridItemBg, 0);
                        helper.setGone(R.id.rivGridItemImg, true);
                        helper.setGone(R.id.tvGridItemAudioTime, true);
                        helper.setGone(R.id.ivGridItemIcon, false);
                        // Extension checks are case-sensitive and checked in order, so "a.docx"
                        // gets the Word icon, while "A.PDF" or "notes" falls through to the text
                        // icon.
                        if (fileBean.getPath().endsWith(".doc") || fileBean.getPath().endsWith(".docx")) {
                            helper.setImageResource(R.id.ivGridItemIcon, R.drawable.ic_file_word);
                        } else if (fileBean.getPath().endsWith(".xls") || fileBean.getPath().endsWith(".xlsx")) {
                            helper.setImageResource(R.id.ivGridItemIcon, R.drawable.ic_file_excel);
                        } else if (fileBean.getPath().endsWith(".ppt") || fileBean.getPath().endsWith(".pptx")) {
                            helper.setImageResource(R.id.ivGridItemIcon, R.drawable.ic_file_ppt);
                        } else if (fileBean.getPath().endsWith(".pdf")) {
                            helper.setImageResource(R.id.ivGridItemIcon, R.drawable.ic_file_pdf);
                        } else {
                            helper.setImageResource(R.id.ivGridItemIcon, R.drawable.ic_file_txt);
                        }
                        break;
                    }
                    // Mode 1 is an image grid with a purple tint, which hides the audio time that
                    // mode 3 may have shown on a recycled row.
                    case 1: {
                        Glide.with(getContext())
                                .load(fileBean.getPath())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .thumbnail(0.1f)
                                .into(riv);
                        helper.setBackgroundColor(R.id.clGridItemBg, Color.parseColor("#C3B1FF"));
                        helper.setGone(R.id.rivGridItemImg, false);
                        helper.setGone(R.id.tvGridItemAudioTime, true);
                        helper.setGone(R.id.ivGridItemIcon, true);
                        break;
                    }
                    case 5: {
                        helper.setBackgroundColor(R.id.clGridItemBg, 0);
                        helper.setGone(R.id.rivGridItemImg, true);
                        helper.setGone(R.id.tvGridItemAudioTime, true);
                        helper.setGone(R.id.ivGridItemIcon, false);
                        helper.setImageResource(R.id.ivGridItemIcon, R.drawable.ic_file_folder);
                        break;
                    }
                }
                return;
            }
            case 2: {
                GalleryBean galleryBean = (GalleryBean) data;
                RoundImageView riv = helper.getView(R.id.rivMyAlbumItemImg);
                Glide.with(getContext())
                        .load(galleryBean.getPath())
                        .into(riv);
                helper.setText(R.id.tvMyAlbumItemName, galleryBean.getName());
                // The album check is hidden when the GalleryAdapter's selectedIndex is 1, and its
                // selected look follows the bean's own flag.
                helper.setGone(R.id.ivMyAlbumItemSelect, ((GalleryAdapter) adapter).selectedIndex == 1);
                helper.getView(R.id.ivMyAlbumItemSelect).setSelected(galleryBean.isSelected());

                ImageView ivMyAlbumItemImg = helper.getView(R.id.ivMyAlbumItemImg);
                // The second image always shows the same bundled drawable blurred with radius 20,
                // whatever the album bound to the row.
                Glide.with(context)
                        .load(R.drawable.picture_demo)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, 20)))
                        .into(ivMyAlbumItemImg);
                return;
            }
            case 3: {
                LanCode lanCode = (LanCode) data;
                helper.setText(R.id.tvLanItemName, lanCode.getName());
                // A row counts as selected when its name equals the adapter's selectedLanguage
                // exactly. The unselected colours below are set explicitly so a recycled row that
                // was highlighted is reset.
                if (((LanguageAdapter) adapter).selectedLanguage.equals(lanCode.getName())) {
                    helper.setBackgroundColor(R.id.tvLanItemName, Color.parseColor("#1ABA94FF"));
                    helper.setTextColor(R.id.tvLanItemName, Color.parseColor("#8161FF"));
                    return;
                }
                helper.setBackgroundColor(R.id.tvLanItemName, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tvLanItemName, Color.parseColor("#333333"));
                return;
            }
            default: {
                // Any viewType outside 0 to 3 is an about entry, bound from AboutItem's title.
                helper.setText(R.id.tvAbout, ((AboutItem) data).getTitle());
                // The separator line is hidden only on the row whose adapter position equals
                // getRealDataCount() minus one. If the count is 5, only position 4 loses its line.
                helper.setVisible(R.id.viewLine, helper.getAdapterPosition() != ((DefAboutItemAdapter) adapter).getRealDataCount() - 1);
                return;
            }
        }
    }

    /**
     * Gives 1 for every viewType, whatever the branch.
     */
    @Override
    public final int getItemViewType() {
        switch (viewType) {
            case 0: {
                return 1;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 1;
            }
            case 3: {
                return 1;
            }
            default: {
                return 1;
            }
        }
    }

    /**
     * Returns item_about for any viewType outside 0 to 3, which matches the about-entry default in
     * convert.
     */
    @Override
    public final int getLayoutId() {
        switch (viewType) {
            case 0:
                return R.layout.item_app;
            case 1:
                return R.layout.item_grid;
            case 2:
                return R.layout.item_gallery;
            case 3:
                return R.layout.item_language;
            default:
                return R.layout.item_about;
        }
    }
}
