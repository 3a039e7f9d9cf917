package com.dortefen.api.filter;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): a filter made from
 * its description, chained to the next one; it leaves the pixels as they are.
 */
public class BaseFilter {
    public final BaseFilterDes des;
    public BaseFilter next;

    public BaseFilter(BaseFilterDes des) {
        this.des = des;
    }

    /**
     * Two filters count as the same when their descriptions share an id. A null description never
     * matches.
     */
    public boolean isSameFilter(BaseFilterDes other) {
        return other != null && other.getId() == des.getId();
    }

    public void setNextFilter(BaseFilter next, Object params) {
        this.next = next;
    }

    /**
     * Always false here, so this filter reports itself as a CPU filter.
     */
    public boolean isGPUProcess() {
        return false;
    }

    public void ApplyGLSLFilter(boolean enable) {
    }

    public void ClearGLSL() {
    }

    public void RenderProcess(int texture, int width, int height, int target, double time, GLFrame frame) {
    }

    public void ApplyFilter(WImage image) {
    }
}
