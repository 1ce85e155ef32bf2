/*
 * Base screen for adding or editing a document. On creation it looks up the stored document whose
 * id arrives in the intent, and input fields report their validity through ActivityTextWatcher to
 * batchValidator, whose overall result enables or disables the single confirm menu item. Pressing
 * confirm, once checkFields passes, either saves a new document built by the subclass (when
 * position is -1) or writes the field values into editDocument and replaces it. Each path runs an
 * asynchronous task whose callback finishes the activity on success. The remove button opens a
 * confirmation bottom sheet; confirming it reloads the document by id and deletes it, dropping its
 * subscription first when the user is authorized.
 */
package ru.talrifen.mcp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.FluentIterable;

import java.util.Collections;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.validators.BatchValidator;
import ru.talrifen.mcp.business.validators.PersonNameValidator;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.RemoveDocumentSubscriptionTask;
import ru.talrifen.mcp.document.RemoveDocumentTask;
import ru.talrifen.mcp.document.ReplaceDocumentTask;
import ru.talrifen.mcp.document.SaveDocumentsTask;
import ru.talrifen.mcp.document.predicate.DocumentIdPredicate;
import ru.talrifen.mcp.model.Document;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.dialogs.menu.MenuBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.uifields.TextUiField;
import ru.talrifen.mcp.ui.widget.McpEditText;
import ru.talrifen.mcp.util.StringUtils;

public abstract class AddDocumentActivity extends BaseSlidingActivity
        implements View.OnClickListener,
                   BatchValidator.OnBatchValidationResult {
    /**
     * ключ, под которым сохранённый документ кладётся в результирующий интент
     */
    public static final String KEY_SAVED_DOCUMENT = "KEY_SAVED_DOCUMENT";

    /**
     * Result code activity в случае, если создание документа произошло успешно.
     * Вызывающий метод может получить доступ к созданному {@link Document} в intent поле
     * {@link #KEY_SAVED_DOCUMENT}
     */
    public static final int RESULT_ADDED = 100;

    /**
     * Диалог для подтверждения удаления документа
     */
    protected static final int DIALOG_TYPE_DEL_CONFIRM = 1;

    /**
     * ключ для передачи данных о текущем документе, если это редактирование
     */
    protected static final String BUNDLE_DOC_ID = "bundle_document_id";
    protected static final String BUNDLE_NAME = "bundle_name";
    protected static final String BUNDLE_LAST_NAME = "bundle_last_name";
    protected static final String BUNDLE_PATRONYMIC = "bundle_patronymic";
    protected static final String BUNDLE_FROM_DOCS = "from_docs";
    protected static final String BUNDLE_DEEP_LINK_DATA = "deep_link_data";

    /**
     * The activity passes itself as the listener, so results computed from per-field checks arrive
     * in onBatchValidationResult.
     */
    protected BatchValidator batchValidator = new BatchValidator(this);
    /**
     * Stays null when no stored document matches the intent id, for example when the id extra is
     * absent and 0 is used.
     */
    @Nullable
    protected Document editDocument;

    /**
     * Held in a field so the save task callback can put this same instance into the result intent.
     */
    protected Document documentOnSave;
    /**
     * определяет, доступна ли кнопка меню исходя из валидации полей ввода в экране
     */
    boolean isMenuButtonAllowed = false;
    @NonNull
    protected final DocumentManager documentManager =
            DependencyGraphContainer.graph().getDocumentManager();
    /**
     * A value of -1 selects add mode (save, "Add" screen name, menu follows validation only); any
     * other value selects edit mode.
     */
    protected int position;
    /**
     * реализация {@link android.text.TextWatcher} для валидации полей ввода в экране
     */
    protected class ActivityTextWatcher extends AbstractTextWatcher {
        /**
         * view с инфой в текущем экране
         */
        private View view;

        /**
         * The view's id is the key under which this field is validated in batchValidator.
         */
        public ActivityTextWatcher(View v) {
            this.view = v;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only this one field is revalidated on each change, using the text after
            // preValidation; an invalid McpEditText is marked as an error, while other view types
            // get no visual mark.
            boolean isFieldValid = batchValidator.validateSingleField(view.getId(), preValidation(s));
            if (view instanceof McpEditText) {
                McpEditText editText = (McpEditText) view;
                editText.markError(!isFieldValid);
            }
        }

        /**
         * предварительная подготовка данных к валидации при необходимости
         * @param s инфа в текущей вью
         * @return тоже инфа
         */
        public String preValidation(CharSequence s) {
            // The default passes the text through unchanged; subclasses can override it to reshape
            // input before it is validated.
            return s.toString();
        }
    }
    protected TextView removeDocumentBtn;
    protected McpEditText documentText;
    protected TextUiField ownerNameText;
    protected TextUiField ownerLastNameText;
    protected TextUiField ownerPatronymicText;

    @NonNull
    protected final ru.talrifen.mcp.network.SecurityManager securityManager =
            DependencyGraphContainer.graph().getSecurityManager();

    /**
     * The flag is read by the home-button handling, so a non-root screen opened this way defers Up
     * to the base class instead of just finishing.
     */
    public static void addDocsInfoToIntent(Intent intent) {
        intent.putExtra(BUNDLE_FROM_DOCS, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0; first().orNull() leaves editDocument null when the predicate
        // matches no document.
        long documentId = getIntent().getLongExtra(BUNDLE_DOC_ID, 0);
        editDocument = FluentIterable.from(documentManager.getDocuments(new DocumentIdPredicate(documentId))).first().orNull();
    }

    @Override
    @MainThread
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // onPrepareOptionsMenu relies on this layout having the confirm item at index 0.
        getMenuInflater().inflate(R.menu.activity_add, menu);
        return true;
    }

    /**
     * enable/disable основное меню
     *
     * @param enabled статус ОС меню
     */
    @MainThread
    protected void enableMenuButton(boolean enabled) {
        // The flag must be stored before invalidateOptionsMenu, because the rebuild calls
        // onPrepareOptionsMenu, which reads it.
        isMenuButtonAllowed = enabled;
        invalidateOptionsMenu();
    }

    @Override
    @MainThread
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the first item is toggled; this throws if the menu has no items.
        MenuItem menuItem = menu.getItem(0);
        menuItem.setEnabled(isMenuButtonAllowed);
        return true;
    }

    @Override
    @MainThread
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc;
        switch (item.getItemId()) {
            case android.R.id.home:
                // A root screen toggles the sliding menu; otherwise a screen opened from the
                // documents list or carrying deep link data uses the base Up handling, and any
                // other just finishes.
                if (isRootActivity()) {
                    // открываем/закрываем левое меню
                    toggleMenu();
                    rc = true;
                } else {
                    if (getIntent().getBooleanExtra(BUNDLE_FROM_DOCS, false) ||
                            getIntent().hasExtra(BUNDLE_DEEP_LINK_DATA)) {
                        rc = super.onOptionsItemSelected(item);
                    } else {
                        finish();
                        rc = true;
                    }
                }
                break;
            case R.id.add_menu_ok:
                // When checkFields fails nothing is saved, yet the event is still reported as
                // handled.
                if (checkFields()) {
                    if (position == -1) {
                        saveDocument();
                    } else {
                        replaceDocuments();
                    }
                }
                rc = true;
                break;
            default:
                rc = super.onOptionsItemSelected(item);
                break;
        }
        return rc;
    }

    @Override
    @MainThread
    public void onClick(View v) {
        // Only the remove button is handled; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.remove_docuemnt:
                showDeleteDocConfirmationDialog();
                break;
        }
    }

    /**
     * проверяет наличие всех обязательных полей в текущем экране
     *
     * @return true если все поля в валидном состоянии
     */
    protected boolean checkFields() {
        // The base version accepts every state; subclasses override it to block confirmation.
        return true;
    }

    /**
     * сохраняет документ в БД
     */
    @MainThread
    protected void saveDocument() {

        // A name part rejected by PersonNameValidator is saved as an empty string rather than
        // stopping the save.
        String name = PersonNameValidator.validate(ownerNameText.getText()) ? ownerNameText.getText() : "";
        String lastName = PersonNameValidator.validate(ownerLastNameText.getText()) ? ownerLastNameText.getText() : "";
        String patronymic = PersonNameValidator.validate(ownerPatronymicText.getText()) ? ownerPatronymicText.getText() : "";
        String title = getTitleDocument();
        documentOnSave = createDocument(name, lastName, patronymic, title);

        SaveDocumentsTask SaveDocumentsTask =
                new SaveDocumentsTask(this, Collections.singletonList(documentOnSave), done -> {
                    // When done is false the activity stays open and no result is set.
                    if (done) {
                        // The caller receives RESULT_ADDED with the new document under
                        // KEY_SAVED_DOCUMENT; onDocumentSaved runs before finish so the subclass
                        // acts while the activity is still alive.
                        setResult(RESULT_ADDED, new Intent()
                                .putExtra(KEY_SAVED_DOCUMENT, documentOnSave));

                        onDocumentSaved();

                        finish();
                    }
                });
        SaveDocumentsTask.execute();
    }

    /**
     * Заменить документ в БД
     */
    @MainThread
    protected void replaceDocuments() {
        // With no edits and no editDocument the screen closes without running any task.
        if (!isEdited() && editDocument == null) {
            finish();
        } else {
            String name = PersonNameValidator.validate(ownerNameText.getText()) ? ownerNameText.getText() : "";
            String lastName = PersonNameValidator.validate(ownerLastNameText.getText()) ? ownerLastNameText.getText() : "";
            String patronymic = PersonNameValidator.validate(ownerPatronymicText.getText()) ? ownerPatronymicText.getText() : "";
            String title = getTitleDocument();
            // The setters change the held object before the task runs, so it keeps the new values
            // whatever the task reports.
            editDocument.setTitle(title);
            editDocument.setFirstName(name);
            editDocument.setLastName(lastName);
            editDocument.setPatronymic(patronymic);
            ReplaceDocumentTask task = new ReplaceDocumentTask(this, editDocument, done -> {
                if (done) finish();
            });
            task.execute();
        }
    }

    protected String getDocument() {
        // All spaces are stripped before mapping, so input like "12 34" reaches mapCarDocument as
        // "1234".
        String docNumber = documentText.getText().toString().replaceAll(" ", "");
        return StringUtils.mapCarDocument(docNumber);
    }

    /**
     * вернет true если данные были модифицированы относительно исходного состояния в момент открытия
     * текущего экрана
     *
     * @return true если данные были модифицированы относительно исходного состояния в момент открытия
     */
    @MainThread
    protected abstract boolean isEdited();

    @MainThread
    protected abstract void onDocumentSaved();


    @NonNull
    @MainThread
    protected abstract Document createDocument(@Nullable String firstName, @Nullable String lastName, @Nullable String patronymic, @Nullable String title);

    /**
     * точка входа события валидации
     *
     * @param validationPassed статус валидации
     */
    @Override
    @MainThread
    public void onBatchValidationResult(boolean validationPassed) {
        // In edit mode the button is enabled only when something changed and validation passed, so
        // an unchanged valid form stays disabled; in add mode it follows validation alone.
        if (position != -1) {
            if (isEdited()) {
                enableMenuButton(validationPassed);
            } else {
                enableMenuButton(false);
            }
        } else {
            enableMenuButton(validationPassed);
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Uses the same position test as the confirm action, so add and edit screens report
        // distinct names.
        return position == -1 ? "TF.Documents.Add" : "TF.Documents.Edit";
    }

    @MainThread
    private void showDeleteDocConfirmationDialog() {
        // The sheet is tagged with DIALOG_TYPE_DEL_CONFIRM, which onMenuItemSelected checks before
        // acting on the chosen item.
        showDialogSafe(MenuBottomSheetDialogFragment.Builder.newInstance(
                R.menu.delete_document,
                DIALOG_TYPE_DEL_CONFIRM)
                .setTitle(getTitleDeleteDocConfirmationDialog())
                .build()
                .setItemSelected(this::onMenuItemSelected));
    }

    /**
     * Callback с результатом нажатия на один из пунктов диалога подтверждения удаления документа
     *
     * @param dialogId идентификатор диалога, на котором было совершено нажатие
     * @param id       идентификатор нажатого пункта меню
     * @param longId   long идентификатор нажатого пункта меню
     */
    @MainThread
    final void onMenuItemSelected(int dialogId, int id, long longId) {
        if (dialogId == DIALOG_TYPE_DEL_CONFIRM) {
            switch (id) {
                case R.id.dialog_delete_document:
                    // The id is read again from the intent and the document fetched anew instead
                    // of using editDocument; an id of 0 or below, as when the extra is missing,
                    // skips deletion.
                    long documentId = getIntent().getLongExtra(BUNDLE_DOC_ID, 0);
                    if (documentId > 0) {
                        Document document = FluentIterable.from(documentManager.getDocuments(new DocumentIdPredicate(documentId))).first().orNull();
                        if (document != null) {
                            removeDocument(document);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @return название для диалога подтверждения на удаление документа
     */
    protected abstract String getTitleDeleteDocConfirmationDialog();

    /**
     * @return название документа для показа в заголовке
     */
    @Nullable
    protected abstract String getTitleDocument();

    @MainThread
    private void removeDocument(@NonNull Document doc) {
        // Deletion is wrapped in a Runnable so it can run either directly or after the
        // subscription task completes.
        Runnable deleteDoc = () -> {
            RemoveDocumentTask task = new RemoveDocumentTask(this, doc, done -> {
                if (done) {
                    finish();
                }
            });
            task.execute();
        };
        if (securityManager.isAuthorized()) {
            // The callback ignores its result, so the document is removed even when subscription
            // removal reports failure.
            RemoveDocumentSubscriptionTask task = new RemoveDocumentSubscriptionTask(this, doc, callback -> {
                deleteDoc.run();
            });
            task.execute();
        } else {
            // Without authorization the subscription step is skipped and the document is removed
            // at once.
            deleteDoc.run();
        }
    }
}
