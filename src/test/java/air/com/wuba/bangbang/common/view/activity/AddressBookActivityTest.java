/*
 * Drives AddressBookActivity under Robolectric with a provider registered for the contacts
 * authority that answers every query with fixed rows, then checks what the screen lists and what
 * it hands back. Each test logs in through CommonTestSupport and sets READ_CONTACTS before the
 * activity is built, so setup() already runs with that permission state. A pick is read back from
 * the activity's result code and from the "resultContact" extra of its result intent.
 */
package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Picking a customer from the phone's contacts: found by part of the number; without the permission, a note. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    /** The phone's contacts. */
    public static class Contacts extends PicturesTest.Pictures {
        /**
         * Ignores the uri, selection, arguments and sort order, so every query gets the same rows
         * whatever the activity filters on.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns come from the projection the activity asks for, and each row gives four
            // values in order: a name, its Latin-letter spelling, an id and a number.
            // MatrixCursor.addRow throws if the activity's projection does not have exactly four
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number is stored with a hyphen and a space; the first test expects the activity
            // to strip them and hand back 13911112222.
            cursor.addRow(new Object[] {"李四", "LI SI", 1, "139-1111 2222"});
            cursor.addRow(new Object[] {"王五", "WANG WU", 2, "13833334444"});
            return cursor;
        }
    }

    static AddressBookActivity open() {
        // Registering replaces any provider already held under the authority, and it must happen
        // before setup() so the activity's first query reaches these rows.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        return Robolectric.buildActivity(AddressBookActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class)).setup().get();
    }

    @Test
    public void aContactIsFoundByPartOfTheNumberAndHandedBack() throws Exception {
        CommonTestSupport.login("13800000171", "secret171", "30171");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddressBookActivity book = open();
        ListView found = (ListView) book.findViewById(R.id.common_address_book_search_list);
        // typed once the contacts are read
        LoginTestSupport.await(() -> {
            ((EditText) book.findViewById(R.id.address_book_search_txt)).setText("11112");
            return found.getAdapter().getCount() == 1;
        });
        // Position 0 is the only row left after filtering, and the view is null, so the click
        // handler has to work from the position alone.
        found.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        ContactEntity contact = (ContactEntity) shadowOf(book).getResultIntent().getSerializableExtra("resultContact");
        assertEquals("李四", contact.getName());
        assertEquals("13911112222", contact.getNumber());
    }

    /** A contact with two numbers, listed as two rows of one name. */
    public static class TwoNumbers extends PicturesTest.Pictures {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"李四", "LI SI", 1, "13911112222"});
            cursor.addRow(new Object[] {"李四", "LI SI", 1, "13755556666"});
            cursor.addRow(new Object[] {"王五", "WANG WU", 2, "13833334444"});
            return cursor;
        }
    }

    @Test
    public void thePickedRowOfANameHandsBackItsOwnNumber() throws Exception {
        CommonTestSupport.login("13800000173", "secret173", "30173");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new TwoNumbers());
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class)).setup().get();
        ListView index = (ListView) book.findViewById(R.id.letter_list_view);
        // Checking for a null adapter first keeps the poll from failing before the index list has
        // one; 5 is two letter headers plus three contact rows.
        LoginTestSupport.await(() -> index.getAdapter() != null && index.getAdapter().getCount() == 5);
        // rows: header L, 李四, 李四, header W, 王五; the first 李四 is picked
        index.performItemClick(index.getAdapter().getView(1, null, index), 1, 1);
        // Both picked candidates share a name, so getting the first row's number shows the handler
        // resolves by position, not by name.
        ContactEntity contact = (ContactEntity) shadowOf(book).getResultIntent().getSerializableExtra("resultContact");
        assertEquals("13911112222", contact.getNumber());
    }

    @Test
    public void withoutThePermissionANoteShows() throws Exception {
        CommonTestSupport.login("13800000172", "secret172", "30172");
        // Denying before open() means the activity's setup sees no permission from the start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        AddressBookActivity book = open();
        // The note is shown in place of the list, which must be gone rather than just empty.
        assertEquals(View.VISIBLE, book.findViewById(R.id.common_address_book_err_tip).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.common_address_book_list).getVisibility());
    }
}
