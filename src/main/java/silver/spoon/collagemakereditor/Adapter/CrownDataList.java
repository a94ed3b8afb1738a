/*
 * Holds one crown entry's id, which the thumbnail adapter loads as an image and reports on tap.
 */
package silver.spoon.collagemakereditor.Adapter;

import java.io.Serializable;

public class CrownDataList implements Serializable {

    private int crown_id;

    public int getCrown_id() {
        return crown_id;
    }

    public void setCrown_id(int crown_id) {
        this.crown_id = crown_id;
    }
}
