package android.support.v7.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the support library's LinearLayoutManager for the vertical list (the only
 * orientation the screens ask for, so setOrientation has nothing to change): mPendingScrollPosition
 * and mPendingScrollPositionOffset are the position and offset to scroll to at the next layout,
 * mPendingSavedState a restored state whose mAnchorPosition is the position it had at the top (when
 * set, it wins over mPendingScrollPosition).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = RecyclerView.VERTICAL;

    public static class SavedState implements Parcelable {
        public int mAnchorPosition;

        SavedState(final int anchorPosition) {
            mAnchorPosition = anchorPosition;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(mAnchorPosition);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source.readInt());
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }

    public int mPendingScrollPosition = RecyclerView.NO_POSITION;
    public int mPendingScrollPositionOffset;
    public SavedState mPendingSavedState;

    public LinearLayoutManager(final Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * reverseLayout is ignored; the library lays rows out from the end when it is true.
     */
    public LinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
    }

    public void setOrientation(final int orientation) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the first visible position is saved; the library also saves that row's offset, so a
        // restored row here starts at the list's top.
        return new SavedState(list == null ? RecyclerView.NO_POSITION : list.firstVisiblePosition());
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof SavedState) {
            mPendingSavedState = (SavedState) state;
            requestLayout();
        }
    }

    @Override
    int takePendingPosition() {
        final int position = (mPendingSavedState != null && mPendingSavedState.mAnchorPosition != RecyclerView.NO_POSITION)
                ? mPendingSavedState.mAnchorPosition : mPendingScrollPosition;
        mPendingScrollPosition = RecyclerView.NO_POSITION;
        mPendingSavedState = null;
        return position;
    }

    @Override
    int takePendingOffset() {
        final int offset = mPendingScrollPositionOffset;
        mPendingScrollPositionOffset = 0;
        return offset;
    }
}
