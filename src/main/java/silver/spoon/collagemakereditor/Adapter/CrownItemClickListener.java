package silver.spoon.collagemakereditor.Adapter;

public interface CrownItemClickListener {
    /**
     * Receives the tapped item's crown id, not a URL.
     */
    void onCrownItemClick(int crown_url);
}
