/*
 * Turns a list of Contact items into list rows of two kinds: a contact item whose isChecked() is
 * true becomes a section header showing only its name, and any other item becomes a contact row
 * with name, number and photo. getView reuses recycled rows through a holder kept in each view's
 * tag. Each row flips the visibility of both layouts so a recycled row never shows the wrong kind.
 */
package braberex.FullScreenCallerID.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.model.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list passed in is used directly, and getCount and getView read it by position.
     */
    private List<Contact> contacts;

    public ContactAdapter(Context context, List<Contact> list) {
        this.contacts = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return this.contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactViewHolder contactViewHolder;
        // Fetched on every call, even when a recycled view means no inflation is needed.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Child views are looked up only once per inflated row and kept in the tag. A recycled row
        // gets them back from its tag instead of calling findViewById again.
        if (view == null) {
            contactViewHolder = new ContactViewHolder();
            view = layoutInflater.inflate(R.layout.adapter_contact_list, null);
            contactViewHolder.nameView = (TextView) view.findViewById(R.id.phone_name);
            contactViewHolder.numberView = (TextView) view.findViewById(R.id.phone_number);
            contactViewHolder.sectionTextView = (TextView) view.findViewById(R.id.section_text);
            contactViewHolder.photoView = (CircleImageView) view.findViewById(R.id.imageView);
            contactViewHolder.contactView = (RelativeLayout) view.findViewById(R.id.contactView);
            contactViewHolder.sectionView = (RelativeLayout) view.findViewById(R.id.sectionView);
            view.setTag(contactViewHolder);
        } else {
            contactViewHolder = (ContactViewHolder) view.getTag();
        }
        // section rows show only the section text, contact rows show name, number and photo
        if (this.contacts.get(i).isChecked()) {
            // Both branches set both layouts' visibility, because a reused view may last have
            // shown the other kind of row. GONE drops a layout from the layout pass.
            contactViewHolder.contactView.setVisibility(View.GONE);
            contactViewHolder.sectionView.setVisibility(View.VISIBLE);
            contactViewHolder.sectionTextView.setText(this.contacts.get(i).getName());
        } else {
            contactViewHolder.contactView.setVisibility(View.VISIBLE);
            contactViewHolder.sectionView.setVisibility(View.GONE);
            contactViewHolder.nameView.setText(this.contacts.get(i).getName());
            contactViewHolder.numberView.setText(this.contacts.get(i).getNumber());
            // A recycled row may still hold another contact's photo, so the null case must set the
            // fallback drawable rather than leave the image alone.
            if (this.contacts.get(i).getImagePath() != null) {
                contactViewHolder.photoView.setImageURI(Uri.parse(this.contacts.get(i).getImagePath()));
            } else {
                contactViewHolder.photoView.setImageResource(R.drawable.unknown);
            }
        }
        return view;
    }

    /**
     * Caches one row's child views. It is stored as the row's tag when the row is first inflated.
     */
    private static class ContactViewHolder {
        RelativeLayout contactView;
        private TextView nameView;
        private TextView numberView;
        RelativeLayout sectionView;
        private TextView sectionTextView;
        private CircleImageView photoView;
    }
}
