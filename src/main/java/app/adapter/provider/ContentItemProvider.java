/*
 * Binds one of five row kinds in a list built from item providers, picking the cast, the layout
 * and the bindings from the viewType fixed at construction. getLayoutId supplies the row layout,
 * and convert fills that layout's views from the bound item, so each viewType must be used with
 * both its item class and its matching layout. Images load through Glide. The tip row builds
 * styled multi-line text with SpanUtils and writes it into its TextView directly.
 */
package app.adapter.provider;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtaza.camera.kit.height.AltimeterRetItem;
import com.valtaza.camera.kit.height.TipItem;
import com.valtaza.picselect.entity.SelectMediaEntity;

import flc.ast.R;
import flc.ast.bean.HomeBean;
import flc.ast.bean.PlantBean;

import stark.common.basic.utils.ResUtil;
import stark.common.basic.view.RoundImageView;

/**
 * Provider whose whole behaviour is chosen by one final viewType: 0 grid file, 1 plant, 2
 * selectable media, 3 tips, anything else a name/value pair.
 */
public final class ContentItemProvider extends BaseItemProvider {
    public final int viewType;

    public ContentItemProvider(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The cast in each branch must match the item class the list holds for this viewType, or a
     * ClassCastException is thrown.
     */
    @Override
    public final void convert(BaseViewHolder helper, Object data) {
        switch (viewType) {
            case 0: {
                HomeBean homeBean = (HomeBean) data;
                RoundImageView riv = helper.getView(R.id.rivGridItemImg);
                Glide.with(getContext())
                        .load(homeBean.getPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .into(riv);
                helper.setText(R.id.tvGridItemName, homeBean.getName());
                // The date line is the shoot-time label text followed directly by the bean's time
                // string.
                helper.setText(R.id.tvGridItemDate, context.getResources().getString(R.string.home_shoot_time) + homeBean.getTime());
                helper.setText(R.id.tvGridItemSize, homeBean.getSize());
                // item_grid is the layout the file-manage rows also use, so this branch sets a
                // fixed background and hides the selection, audio-time, icon and play views that
                // those rows may show.
                helper.setBackgroundColor(R.id.clGridItemBg, Color.parseColor("#BDD5FF"));
                helper.setGone(R.id.ivGridItemSelect, true);
                helper.setGone(R.id.tvGridItemAudioTime, true);
                helper.setGone(R.id.ivGridItemIcon, true);
                helper.setGone(R.id.ivGridItemPlay, true);
                return;
            }
            case 1: {
                PlantBean plantBean = (PlantBean) data;
                RoundImageView riv = helper.getView(R.id.rivPlantItemImg);
                Glide.with(getContext())
                        .load(plantBean.getPath())
                        .into(riv);
                helper.setText(R.id.tvPlantItemName, plantBean.getName());
                helper.setText(R.id.tvPlantItemDesc, plantBean.getDesc());
                return;
            }
            case 2: {
                SelectMediaEntity media = (SelectMediaEntity) data;
                RoundImageView riv = helper.getView(R.id.rivMediaItemImg);
                Glide.with(getContext())
                        .load(media.getPath())
                        .into(riv);
                // The check mark's selected state tracks the entity's checked flag, so the entity
                // has to be updated and the row rebound for the mark to change.
                helper.getView(R.id.ivMediaItemSelect).setSelected(media.isChecked());
                return;
            }
            case 3: {
                TipItem tip = (TipItem) data;
                int pos = helper.getAdapterPosition();
                helper.setText(R.id.tvAbout, tip.title);
                helper.setImageResource(R.id.ivSymptom, tip.iconRes);

                // The first row (position 0) gets two numbered tips and every later row gets
                // three. With pos 0 the text is tip 1, smoke detector then open window, and tip 2,
                // kitchen exhaust then turn on fan. Otherwise air conditioner, smoke detector and
                // kitchen exhaust are paired with windows, open window and turn on fan.
                int tipNum = pos == 0 ? 2 : 3;
                TextView guideView = helper.getView(R.id.tvGuide);
                SpanUtils messageSpanUtils = new SpanUtils();
                // The builder state is reset field by field so the text starts empty on every bind
                // instead of carrying spans over from a previous row.
                messageSpanUtils.mBuilder = new SpanUtils.SerializableSpannableStringBuilder();
                messageSpanUtils.mText = "";
                messageSpanUtils.mType = -1;
                messageSpanUtils.setDefault();
                messageSpanUtils.mTextView = guideView;
                // Each pass appends the number with its separator, the turn-on text, the device, a
                // comma and the action, in that order.
                for (int i = 0; i < tipNum; i++) {
                    messageSpanUtils.append((i + 1) + "、");
                    messageSpanUtils.append(ResUtil.getStr(R.string.tip_turn_on));
                    if (tipNum == 2) {
                        if (i == 0) {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_smoke_detector));
                        } else {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_kitchen_exhaust));
                        }
                    } else {
                        if (i == 0) {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_air_conditioner));
                        } else if (i == 1) {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_smoke_detector));
                        } else {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_kitchen_exhaust));
                        }
                    }
                    // The red colour is assigned after the device text is appended and before the
                    // comma, so the style state for the following segments changes at this point.
                    messageSpanUtils.foregroundColor = Color.parseColor("#FF0000");
                    messageSpanUtils.append(", ");
                    if (tipNum == 2) {
                        if (i == 0) {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tips_open_window));
                        } else {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_turn_on_fan));
                        }
                    } else {
                        if (i == 0) {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_windows));
                        } else if (i == 1) {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tips_open_window));
                        } else {
                            messageSpanUtils.append(ResUtil.getStr(R.string.tip_turn_on_fan));
                        }
                    }
                    messageSpanUtils.applyLast();

                    // switch to an image span for the tip icon
                    messageSpanUtils.mType = 1;
                    messageSpanUtils.imageResourceId = R.drawable.ic_tip;

                    // Two newlines go between tips but not after the last, so the text ends
                    // without a trailing blank line.
                    if (i != tipNum - 1) {
                        messageSpanUtils.append("\n\n");
                    }
                }
                // The final applyLast commits the segment still pending after the loop. Without it
                // the last appended part would be missing from the builder.
                messageSpanUtils.applyLast();
                SpanUtils.SerializableSpannableStringBuilder guideTip = messageSpanUtils.mBuilder;
                if (messageSpanUtils.mTextView != null) {
                    messageSpanUtils.mTextView.setText(guideTip);
                }
                messageSpanUtils.isCreated = true;

                // The divider below the tips shows only under the first row.
                helper.getView(R.id.viewTipsDivider).setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
                return;
            }
            // Every viewType other than 0 to 3 binds an AltimeterRetItem's name and value.
            default: {
                AltimeterRetItem item = (AltimeterRetItem) data;
                helper.setText(R.id.tvLocationUnit, item.name);
                helper.setText(R.id.tvLocationValue, item.value);
            }
        }
    }

    /**
     * Returns 1 for every viewType, whatever the branch.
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
     * Maps viewType to the row layout, with item_location for any value outside 0 to 3, negatives
     * included, matching the default branch of convert.
     */
    @Override
    public final int getLayoutId() {
        switch (viewType) {
            case 0:
                return R.layout.item_grid;
            case 1:
                return R.layout.item_plant;
            case 2:
                return R.layout.item_media;
            case 3:
                return R.layout.item_tips_house;
            default:
                return R.layout.item_location;
        }
    }
}
