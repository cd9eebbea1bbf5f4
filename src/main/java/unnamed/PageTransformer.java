package unnamed;

import android.view.View;

/**
 * Each call handles one page, and the same transformer serves every page.
 */
public interface PageTransformer {
    
    /**
     * 应用于每个页面动画
     * 
     * @param itemView 页面View
     * @param offset   页面滑动的偏移量
     */
    void transformItem(View itemView, float offset);
}
