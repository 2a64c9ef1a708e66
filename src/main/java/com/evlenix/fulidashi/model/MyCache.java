/*
 * Pairs a cached-item count with a total size. One constructor leaves both empty and the other
 * fills them, and the setters replace either value.
 */
package com.evlenix.fulidashi.model;

import java.math.BigDecimal;

public class MyCache {

    /**
     * cacheNum : 23
     * resultSize : 118.65
     */

    private int cacheNum;
    /**
     * BigDecimal keeps a decimal size such as the sample 118.65 exact, with no binary rounding.
     */
    private BigDecimal resultSize;

    public int getCacheNum() {
        return cacheNum;
    }

    public void setCacheNum(int cacheNum) {
        this.cacheNum = cacheNum;
    }

    public BigDecimal getResultSize() {
        return resultSize;
    }

    public void setResultSize(BigDecimal resultSize) {
        this.resultSize = resultSize;
    }

    public MyCache() {
    }

    public MyCache(int cacheNum, BigDecimal resultSize) {
        this.cacheNum = cacheNum;
        this.resultSize = resultSize;
    }
}
