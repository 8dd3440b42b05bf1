/* Marks each text block of a page body with dir="auto" so right-to-left text reads right to left */
(function () {
  var blocks = document.querySelectorAll("p, li, h1, h2, h3, h4, h5, h6, td, th, blockquote");
  for (var i = 0; i < blocks.length; i++) {
    if (!blocks[i].hasAttribute("dir")) {
      blocks[i].setAttribute("dir", "auto");
    }
  }
})();
