// Shows a thread's or article's HTML in the page and tells the app when it is in place.
function setThreadContent(content) {
    document.body.innerHTML = content;
    if (window.ThreadContentLoad) {
        ThreadContentLoad.onContentLoaded();
    }
}
