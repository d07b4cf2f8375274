/* A small stand-in for the part of jQuery that the record script uses: $(selector).text(). */
window.jQuery = window.$ = function (selector) {
    var element = document.querySelector(selector);
    return {
        text: function () {
            return element ? element.textContent : "";
        }
    };
};
