// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry): what a refresh
// layout offers to its listeners and header/footer creators.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Colour resources: the first is the header/footer background, the second its text colour. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
