/*
 * Forwards taps on a contacts list to the static Buildable.onContactsItemClick. It passes the two
 * lists, the three name buttons and the adapter captured at construction, together with the tapped
 * view, position and row id.
 */
package cn.jj.module_ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;

public final class ContactsItemClickListener
        implements AdapterView.OnItemClickListener {

    public final ArrayList shareDataList;
    public final ArrayList contactsDataList;
    public final Button chooseName1;
    public final Button chooseName2;
    public final Button chooseName3;
    public final ContactsListAdapter adapter;


    public ContactsItemClickListener(ArrayList shareDataList, ArrayList contactsDataList, Button chooseName1, Button chooseName2, Button chooseName3, ContactsListAdapter adapter) {
        this.shareDataList = shareDataList;
        this.contactsDataList = contactsDataList;
        this.chooseName1 = chooseName1;
        this.chooseName2 = chooseName2;
        this.chooseName3 = chooseName3;
        this.adapter = adapter;
    }


    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int i, final long l) {
        // The fields are final and set once, so every tap acts on the lists, buttons and adapter
        // given when this listener was built.
        Buildable.onContactsItemClick(this.shareDataList, this.contactsDataList, this.chooseName1, this.chooseName2, this.chooseName3, this.adapter, adapterView, view, i, l);
    }
}
