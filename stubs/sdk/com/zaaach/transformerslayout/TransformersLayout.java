/*
 * Shows items in a RecyclerView laid out as a horizontal grid of options.lines rows. Each item is
 * made parent width / spanCount wide, falling back to the screen width before layout; for example,
 * 1080 px over 5 gives 216 px. The bar redraws on every scroll and after load. Its thumb is bar
 * width × extent / range, and nothing is drawn while range ≤ extent. apply swaps the layout
 * manager, so call it before load; null options keep the current ones.
 */
package com.zaaach.transformerslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TransformersLayout (a sideways-scrolling icon grid with a small scroll bar), over
 * RecyclerView + horizontal GridLayoutManager: options.lines rows, options.spanCount items across
 * the visible width; the bar under the grid shows the scroll position and is hidden when
 * everything fits. Item clicks go to the click listener with the item's position.
 */
public class TransformersLayout extends LinearLayout {
    private final RecyclerView recyclerView;
    private final ScrollBar scrollBar;
    private TransformersOptions options = new TransformersOptions();
    private OnTransformersItemClickListener clickListener;

    public TransformersLayout(Context context) {
        this(context, null);
    }

    public TransformersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollBar = new ScrollBar(context);
        addView(scrollBar);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                scrollBar.invalidate();
            }
        });
        apply(options);
    }

    public TransformersLayout apply(TransformersOptions options) {
        if (options != null) {
            this.options = options;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.options.lines,
                GridLayoutManager.HORIZONTAL, false));
        LayoutParams lp = new LayoutParams(this.options.scrollBarWidth, this.options.scrollBarHeight);
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        lp.topMargin = this.options.scrollBarTopMargin;
        scrollBar.setLayoutParams(lp);
        return this;
    }

    public TransformersLayout addOnTransformersItemClickListener(OnTransformersItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public <T> void load(List<T> data, TransformersHolderCreator<T> creator) {
        recyclerView.setAdapter(new Adapter<>(data == null ? new ArrayList<T>() : data, creator));
        scrollBar.invalidate();
    }

    private class Adapter<T> extends RecyclerView.Adapter<Holder<T>> {
        private final List<T> data;
        private final TransformersHolderCreator<T> creator;

        Adapter(List<T> data, TransformersHolderCreator<T> creator) {
            this.data = data;
            this.creator = creator;
        }

        @NonNull
        @Override
        public Holder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
            item.getLayoutParams().width = width / options.spanCount;
            return creator.createHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<T> holder, int position) {
            holder.onBind(holder.itemView.getContext(), data, data.get(position), position);
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /** Track with a thumb whose size and place follow the grid's horizontal scroll. */
    private class ScrollBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        ScrollBar(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int range = recyclerView.computeHorizontalScrollRange();
            int extent = recyclerView.computeHorizontalScrollExtent();
            if (range <= extent || range <= 0 || getWidth() == 0) {
                return;
            }
            float r = options.scrollBarRadius;
            paint.setColor(0xFFE0E0E0);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, r, r, paint);
            float thumb = getWidth() * (float) extent / range;
            float left = (getWidth() - thumb) * recyclerView.computeHorizontalScrollOffset() / (float) (range - extent);
            paint.setColor(0xFF387DFC);
            rect.set(left, 0, left + thumb, getHeight());
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }
}
