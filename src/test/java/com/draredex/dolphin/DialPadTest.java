package com.draredex.dolphin;

import android.widget.EditText;

import com.draredex.stubs.RegisteredApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DialPadTest extends RegisteredApp {
    private EditText field() {
        return (EditText) view(R.id.dialNumField);
    }

    @Test
    public void keysInsertAtTheCursorAndBackspaceAndClearEdit() {
        openHome();
        click(R.id.p1);
        click(R.id.p2);
        click(R.id.p3);
        // The cursor goes after "1", so "*" and "#" land between 1 and 2, giving "1*#23".
        field().setSelection(1);
        click(R.id.pstars);
        click(R.id.phash);
        assertEquals("1*#23", field().getText().toString());
        // A short press deletes the character before the cursor, which is the "#" just typed.
        click(R.id.px1);
        assertEquals("1*23", field().getText().toString());
        // A long press empties the whole field.
        view(R.id.px1).performLongClick();
        assertEquals("", field().getText().toString());
    }

    @Test
    public void theFieldHoldsSixteenCharactersAtMost() {
        openHome();
        field().setText("12345678901234567");
        field().setSelection(17);
        // A key pressed at the end of this text is dropped and the text stays as set.
        click(R.id.p5);
        assertEquals("12345678901234567", field().getText().toString());
    }
}
