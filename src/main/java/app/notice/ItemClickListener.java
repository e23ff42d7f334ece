package app.notice;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener{
    /**
     * Clicking any view this is attached to dismisses the bound card's item.
     */
    public ItemClickListener(NotificationCard itemView){
        this.itemView = itemView;
    }
    public final NotificationCard itemView;
    @Override
    public void onClick(View view) {
        this.itemView.dismissItem();
    }
}
