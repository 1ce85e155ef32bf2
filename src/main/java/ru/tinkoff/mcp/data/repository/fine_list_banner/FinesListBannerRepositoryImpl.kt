/*
 * Keeps a saved list of shown banner ids in private SharedPreferences as one JSON string array
 * under a single key. Adding and removing each read the current list through getShownBannerIds,
 * change a copy, and write the whole array back with a synchronous commit. All three methods
 * synchronize on the instance, so no read-modify-write can interleave with another.
 */
package ru.tinkoff.mcp.data.repository.fine_list_banner

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import ru.talrifen.cards.FinesListBannerRepository
import ru.talrifen.cards.PaymentEventListener
import com.google.gson.reflect.TypeToken

class FinesListBannerRepositoryImpl(
   private val gson: Gson,
   context: Context
) : PaymentEventListener, FinesListBannerRepository {

   private val sharedPreferences: SharedPreferences by lazy {
      context.getSharedPreferences("fine_list_banner.xml", Context.MODE_PRIVATE)
   }

   @SuppressLint("CommitPrefEdits", "ApplySharedPref")
   @Synchronized
   override fun addShownBannerId(id: String) {
      // Adding an id that is already present throws IllegalStateException from check, and nothing
      // is written.
      val shownBannerIdsList = getShownBannerIds().toMutableList().also { shownBannerIds ->
         check(!shownBannerIds.contains(id)) { "This id ($id) has already been added" }
         shownBannerIds.add(id)
      }
      sharedPreferences.edit().putString("shown_banner_ids_list", gson.toJson(shownBannerIdsList, object : TypeToken<List<String>>() {}.type)).commit()
   }

   @Synchronized
   override fun getShownBannerIds(): List<String> {
      val shownBannerIds = sharedPreferences.getString("shown_banner_ids_list", null)
      return shownBannerIds?.let { jsonString ->
         gson.fromJson<List<String>>(jsonString, object : TypeToken<List<String>>() {}.type)
      } ?: emptyList()
   }

   @SuppressLint("ApplySharedPref")
   @Synchronized
   override fun removeShownBannerIds(ids: List<String>) {
      // Ids not in the list are ignored; if none match, the same array is still written back.
      val shownBannerIdsList = getShownBannerIds().toMutableList().also { shownBannerIds ->
         shownBannerIds.removeAll(ids)
      }
      sharedPreferences.edit().putString("shown_banner_ids_list", gson.toJson(shownBannerIdsList, object : TypeToken<List<String>>() {}.type)).commit()
   }

}
