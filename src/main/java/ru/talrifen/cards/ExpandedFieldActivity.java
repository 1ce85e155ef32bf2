/*
 * onCreate rebuilds the form from the launching intent, and onBackPressed writes it into a result
 * that copies every launching extra, so the reply uses the same transport and state file as the
 * request. writeForm and readForm are the shared pair for that transport: a Parcelable extra by
 * default, or a marshalled Parcel in a cache file when ARG_FORM_STATE_FILE is true. Settings come
 * from a class name through reflection, before super.onCreate, so their theme applies.
 */
package ru.talrifen.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * The screen a tapped form field is expanded in: it shows the field's full view on a copy of the form (passed in
 * a state file when the intent asks so, else as an extra) and hands the edited form back with the key of the field.
 */
public class ExpandedFieldActivity extends Activity {

    public static final String ARG_FIELD_KEY = "arg_field_key";
    public static final String ARG_FORM = "arg_form";
    public static final String ARG_FORM_SETTINGS = "arg_form_settings";
    public static final String ARG_FORM_STATE_FILE = "arg_form_state_file";
    public static final String ARG_FORM_STATE_FILE_NAME = "arg_form_state_file_name";
    /**
     * When true, readForm deletes the state file after reading it, whether or not reading
     * succeeded.
     */
    public static final String ARG_FORM_STATE_FILE_RECYCLE = "arg_form_state_file_recycle";
    /**
     * onBackPressed stores the field's parameter key under this extra.
     */
    public static final String EXTRA_LAST_FIELD_INDEX = "EXTRA_LAST_FIELD_INDEX";

    public Form form;

    public FormField<?> field;

    /**
     * This intent carries only the field key and the supplements' class name. onCreate reads the
     * form with readForm, so the caller still has to add it through writeForm.
     */
    public static Intent getStartIntent(Context context, Form form, FormField<?> field) {
        Intent intent = new Intent(context, ExpandedFieldActivity.class);
        intent.putExtra(ARG_FIELD_KEY, field.getParameterKey());
        // createSettings later instantiates this class, so it needs a public constructor taking
        // one argument that accepts this activity, or a public no-argument constructor.
        intent.putExtra(ARG_FORM_SETTINGS, form.getFieldSupplements().getClass().getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FormSettings settings = createSettings(getIntent().getStringExtra(ARG_FORM_SETTINGS));
        // The theme comes from the settings and is set before super.onCreate, ahead of any view
        // being inflated.
        setTheme(settings.getFormThemeResId());
        super.onCreate(savedInstanceState);
        form = readForm(this, getIntent());
        form.applySupplements(settings);
        // Every form in the tree gets this activity as context before dispatchOnAttachToForm runs.
        setContext(form);
        form.dispatchOnAttachToForm(this);
        field = form.findFieldById(0, getIntent().getStringExtra(ARG_FIELD_KEY));
        setContentView(field.createFullView(this, null));
    }

    @Override
    public void onBackPressed() {
        field.onHideExpanded();
        Intent result = new Intent();
        // Copying the launch extras keeps ARG_FORM_STATE_FILE and the file name, so writeForm
        // returns the form the same way it arrived.
        result.putExtras(getIntent());
        result.putExtra(EXTRA_LAST_FIELD_INDEX, field.getParameterKey());
        writeForm(this, result, form);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // In file mode the current form is written over the launch state file, so a recreated
        // activity reads the edited form in onCreate.
        if (getIntent().getBooleanExtra(ARG_FORM_STATE_FILE, false)) {
            writeForm(this, getIntent(), form);
        }
    }

    /**
     * The form's settings of the class the launching form used, made for this screen.
     */
    private FormSettings createSettings(String className) {
        try {
            for (Constructor<?> constructor : Class.forName(className).getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // This picks the first public constructor whose only parameter type this activity
                // is an instance of, such as Context or Activity.
                if (types.length == 1 && types[0].isInstance(this)) {
                    return (FormSettings) constructor.newInstance(this);
                }
            }
            // Otherwise the public no-argument constructor is used; any reflection failure
            // surfaces as IllegalStateException.
            return (FormSettings) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setContext(Form form) {
        form.setContext(this);
        if (form instanceof FormGroup) {
            // The method recurses into nested groups, so forms at any depth receive the context.
            for (Form inner : ((FormGroup) form).innerForms) {
                setContext(inner);
            }
        }
    }

    public static void writeForm(Context context, Intent intent, Form form) {
        if (!intent.getBooleanExtra(ARG_FORM_STATE_FILE, false)) {
            intent.putExtra(ARG_FORM, form);
            return;
        }
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream out = new FileOutputStream(stateFile(context, intent))) {
            parcel.writeParcelable(form, 0);
            out.write(parcel.marshall());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            parcel.recycle();
        }
    }

    public static Form readForm(Context context, Intent intent) {
        if (!intent.getBooleanExtra(ARG_FORM_STATE_FILE, false)) {
            // This lets unparcelling find Form subclasses through the app's class loader.
            intent.setExtrasClassLoader(Form.class.getClassLoader());
            return intent.getParcelableExtra(ARG_FORM);
        }
        File file = stateFile(context, intent);
        Parcel parcel = Parcel.obtain();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read into one buffer sized from its length, and readFully fails if
            // fewer bytes arrive.
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it must be rewound before
            // readParcelable.
            parcel.setDataPosition(0);
            return parcel.readParcelable(Form.class.getClassLoader());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            parcel.recycle();
            if (intent.getBooleanExtra(ARG_FORM_STATE_FILE_RECYCLE, false)) {
                file.delete();
            }
        }
    }

    private static File stateFile(Context context, Intent intent) {
        String name = intent.getStringExtra(ARG_FORM_STATE_FILE_NAME);
        // Without a name, every caller shares the file form_state in the cache directory.
        return new File(context.getCacheDir(), name != null ? name : "form_state");
    }
}
