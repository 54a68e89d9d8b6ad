package com.fenvetro.dxchartpro.subgraph;

/**
 * <p>The class contains configurable properties which affect a rendering of the components of Subgraph component.</p>
 */
public class SubgraphConfiguration {
    /**
     * Null means no fixed height is set for the subgraph; otherwise the value is in pixels.
     */
    private Integer subgraphHeight;


    /**
     * Returns the specified height of the subgraph component or {@code null} if the height is not associated with it.
     * @return A height, measured in pixels, or {@code null}.
     */
    public Integer getSubgraphHeight() {
        return subgraphHeight;
    }

    public void setSubgraphHeight(Integer subgraphHeight) {
        this.subgraphHeight = subgraphHeight;
    }
}
