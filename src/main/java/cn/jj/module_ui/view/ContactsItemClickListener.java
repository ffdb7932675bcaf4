package cn.jj.module_ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;

/**
 * Holds the lists, buttons and adapter that were fixed at construction. It passes them, together
 * with each click's arguments, to a static handler in Buildable.
 */
public final class ContactsItemClickListener
        implements AdapterView.OnItemClickListener {

    public final ArrayList firstList;
    public final ArrayList secondList;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final ContactsListAdapter adapter;


    public ContactsItemClickListener(ArrayList firstList, ArrayList secondList, Button firstButton, Button secondButton, Button thirdButton, ContactsListAdapter adapter) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.adapter = adapter;
    }


    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int i, final long l) {
        // Argument order must match the handler's parameter list, since several arguments share
        // the same type.
        Buildable.onContactsItemClick(this.firstList, this.secondList, this.firstButton, this.secondButton, this.thirdButton, this.adapter, adapterView, view, i, l);
    }
}
