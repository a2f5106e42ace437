/*
 * Wraps one list of ParentFunc entries, null until setParents runs; the getter returns that same
 * list object, not a copy, so changes a caller makes to it show up here.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class addOpSeFuRes implements Serializable {
    private List<ParentFunc> parents ;

    public List<ParentFunc> getParents() {
        return parents;
    }

    public void setParents(List<ParentFunc> parents) {
        this.parents = parents;
    }
}
