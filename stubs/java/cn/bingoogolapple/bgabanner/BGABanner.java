// Replaces BGABanner's cn.bingoogolapple.bgabanner.BGABanner (library not served by a registry): a ViewPager of
// ImageViews, one page per model. Each page is filled through the Adapter and a tap on it goes to the Delegate.
// It reads no XML attributes.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BGABanner extends FrameLayout {
    private final ViewPager mPager;
    private List<?> mModels = new ArrayList<>();
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one page per model (an empty list clears the banner); tips, if given, describe the pages. */
    public void setData(List<? extends Object> models, List<String> tips) {
        mModels = models;
        mTips = tips;
        refresh();
    }

    /** Sets what fills each page's ImageView with its model; the pages are filled again. */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    private void refresh() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final Object model = mModels.get(position);
                if (mTips != null && position < mTips.size()) {
                    itemView.setContentDescription(mTips.get(position));
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDelegate != null) {
                            mDelegate.onBannerItemClick(BGABanner.this, itemView, model, position);
                        }
                    }
                });
                if (mAdapter != null) {
                    mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
                }
                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** Fills a page's view with its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Told of a tap on a page. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
