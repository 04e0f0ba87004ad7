package com.fentedex.powerclean.model.bean;

/**
 * A node of the junk tree the cleaner walks: a path and its size.
 */
public class JunkItemNode {
    public String path;
    public long size;
}
