/*
 * Name suggest provider that can answer from a preset list. For an empty query asking for the last
 * name part, it returns a copy of the stored subject suggestions; in every other case the query
 * goes to DaDataNamesSuggestProvider.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.RequestExecutor;
import ru.talrifen.cards.SuggestProvider;

public class SubjectSuggestProvider extends DaDataNamesSuggestProvider {

    public static final String IDENTIFIER = "full_name_provider";

    public List<SubjectSuggest> subjectSuggests;

    public SubjectSuggestProvider(ApiConfigurator providerSettings, RequestExecutor providerContext) {
        super(providerSettings, providerContext);
    }

    @Override
    public Object performQuery(SuggestProvider.Query query) throws JSONException {
        // A null query counts as empty, but with no stored list or another name part, even a null
        // query is passed on to super.
        boolean emptyQuery = query == null || query.text.isEmpty();
        NamePart namePart = getDesiredNamePart();
        if (emptyQuery && subjectSuggests != null && namePart == NamePart.LAST) {
            return new ArrayList<>(subjectSuggests);
        }

        return super.performQuery(query);
    }

    public void setSubjectSuggests(List<SubjectSuggest> subjectSuggests) {
        this.subjectSuggests = subjectSuggests;
    }
}
