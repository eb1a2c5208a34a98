package app.timecard2;

import androidx.viewpager.widget.ViewPager;

import app.timecard.handlers.TimecardActivity;

/**
 * Keeps a TimecardPagerFragment in step with its ViewPager. A selection updates currentIndex and
 * the activity title. Scrolling onto the second-to-last item requests the next page at most once
 * per MetaData object. When scrolling settles, the neighbour chosen by reverseNavigation is
 * removed if goNext marked it done.
 */
public final class TimecardPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TimecardPagerFragment host;
    /**
     * Compared by reference, so repeated scroll callbacks never request the next page twice from
     * the same MetaData.
     */
    private Object requestedMeta;

    public TimecardPageChangeListener(final TimecardPagerFragment timecardPagerFragment) {
        this.host = timecardPagerFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(final int state) {
        // once scrolling has settled, drop the item that was left behind if it is done
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            final TimecardPagerFragment host = this.host;
            int index;
            if (host.reverseNavigation) {
                // Example: goNext at index 2 sets the flag and moves to 3, so 2 is checked; at the
                // last of six items it clears the flag and moves to 4, so 5 is checked.
                index = host.currentIndex - 1;
            } else {
                index = host.currentIndex + 1;
            }
            // Clamped so the first or last page never indexes outside items.
            if (index < 0) {
                index = 0;
            } else if (index == host.items.size()) {
                index = host.items.size() - 1;
            }
            final TimecardPagerFragment.TimecardItem item = host.items.get(index);
            if (item.done) {
                host.pagerAdapter.removeItem(item);
            }
        }
    }

    // page scrolled: loads the next page once the second-to-last item is reached
    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
        final TimecardPagerFragment host = this.host;
        // lastPrefetchedPage holds the size-2 value already handled, so a given list size triggers
        // one attempt; metaData from a loaded page takes priority over prevMetaData.
        if (host.items.size() - 2 == position && host.lastPrefetchedPage != host.items.size() - 2) {
            this.host.lastPrefetchedPage = this.host.items.size() - 2;
            if (this.host.metaData != null) {
                if (this.host.metaData.has_next && this.host.metaData != this.requestedMeta) {
                    this.requestedMeta = this.host.metaData;
                    final Integer page = this.host.metaData.page;
                    this.host.loadPage(page + 1);
                }
            }
            else if (this.host.prevMetaData != null && this.host.prevMetaData.has_next && this.host.prevMetaData != this.requestedMeta) {
                this.requestedMeta = this.host.prevMetaData;
                final Integer page = this.host.prevMetaData.page;
                this.host.loadPage(page + 1);
            }
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(final int currentIndex) {
        final TimecardPagerFragment host = this.host;
        host.currentIndex = currentIndex;
        ((TimecardActivity)host.getActivity()).titleText.setText((CharSequence)this.host.items.get(this.host.currentIndex).workerName);
    }
}
