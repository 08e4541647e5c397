package com.zoho.desk.asap.asap_tickets.databinders

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Waits briefly, then searches with the trimmed text, or clears the list when it has fewer than two characters.
internal suspend fun checkAndFetchContacts(scope: ContactSearchBinder) {
    // The text is read only after the 500 ms wait, so it reflects typing done during the delay.
    delay(500)
    val searchText = scope.getSearchString()?.trim()
    if (searchText.isNullOrBlank() || searchText.length < 2) {
        scope.searchingShown = false
        CoroutineScope(Dispatchers.Main).launch {
            scope.uiHandler?.clearData()
        }
        return
    }
    scope.uiHandler?.search(searchText) ?: return
}
