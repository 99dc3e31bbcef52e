/* Stand-in for LitePal (not served here): the base class of the persisted beans, over the stand-in's Orm. */
package org.litepal.crud;

/**
 * save() inserts an unsaved object and updates the row of a saved one; update(id) writes the fields that
 * do not hold their type's default into row {@code id}; delete() removes this object's row.
 * The saved state is not copied by a bean's clone() (a new bean) nor by Object.clone() nor by Java
 * serialization: such a copy is unsaved.
 */
public class LitePalSupport {
    transient long baseObjId;          // row id while saved
    transient LitePalSupport savedAs;  // this object while saved; a field-for-field copy points elsewhere

    public boolean save() {
        return Orm.save(this);
    }

    public int update(long id) {
        return Orm.update(this, id);
    }

    public int delete() {
        return Orm.delete(this);
    }

    /**
     * Package-private here; LitePal's public isSaved() checks only baseObjId > 0.
     */
    boolean isSavedRow() {
        return savedAs == this && baseObjId > 0;
    }

    void markSaved(long id) {
        baseObjId = id;
        savedAs = this;
    }

    void markUnsaved() {
        baseObjId = 0;
        savedAs = null;
    }
}
