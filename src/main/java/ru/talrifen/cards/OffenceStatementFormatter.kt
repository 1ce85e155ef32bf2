/*
 * Builds the display text for a fine's offence, preferring the fine's own statement texts over one
 * generated from StringProvider.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

public class OffenceStatementFormatter(stringProvider: OffenceStatementFormatter.StringProvider) {
   val stringProvider: OffenceStatementFormatter.StringProvider

   init {
      this.stringProvider = stringProvider;
   }

   public fun formatStatement(fine: Fine): String {
      val shortStatement: String? = fine.offenceShortStatement;
      val statement: String? = fine.offenceStatement;
      var articleNumber: String? = fine.offenceClause;
      // An empty clause counts as absent, so it yields the administrative text rather than a
      // template with nothing filled in.
      if(articleNumber != null && articleNumber.length == 0) {
         articleNumber = null;
      }

      val fullStatement: String;
      if(articleNumber != null) {
         val format: String = this.stringProvider.articleStatementTemplate;
         val args: Array<Any> = arrayOf(articleNumber);
         // For a clause of 12.9 the template gives Штраф по статье 12.9; this text is built even
         // when a statement field ends up being returned.
         fullStatement = String.format(format, *args);
      } else {
         fullStatement = this.stringProvider.administrativeStatementText;
      }

      // The short statement wins, then the full one, then the generated text
      return Util.orDefault(shortStatement, Util.orDefault(statement, fullStatement));
   }

   public open class StringProvider() {
      public val articleStatementTemplate: String
         get() {
            return "Штраф по статье %s";
         }


      public val administrativeStatementText: String
         get() {
            return "Штраф по административному нарушению";
         }

   }
}
