package silver.spoon.collagemakereditor.Adapter;

public interface CrownItemClickListener {
    /**
     * Receives the tapped item's crown id.
     */
    void onCrownItemClick(int crown_id);
}
