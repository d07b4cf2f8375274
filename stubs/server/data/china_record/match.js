/* The record script: reads the player's match data from the page and hands it to the app. */
(function () {
    var data = $("#match-data").text();
    if (typeof platform !== "undefined" && platform === "android" && window.android) {
        window.android.setMatchData(data.trim());
    }
})();
