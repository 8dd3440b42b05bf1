/*
 * Script of a page body shown in the page viewer's WebView. It talks to the app through links
 * that the app's WebViewClient catches:
 *   taskchanged:<taskListId>:<taskId>:<checked>  a task's box was tapped
 *   fileviewer:<path> / fileviewer:image:<path>   an attachment or image was tapped
 *   scrollto:<offset>                             an in-page anchor was tapped (offset in CSS px)
 *   searchtapped:                                 a search macro's box was tapped
 */
(function () {
  function go(link) {
    window.location.href = link;
  }

  function taskIds(item) {
    var list = item.parentNode;
    var listId = list && list.getAttribute("data-inline-tasks-content-id");
    var taskId = item.getAttribute("data-inline-task-id");
    return listId && taskId ? [listId, taskId] : null;
  }

  function onTaskTapped(item) {
    var ids = taskIds(item);
    if (!ids) {
      return;
    }
    var checked = !item.classList.contains("checked");
    item.classList.toggle("checked", checked);
    go("taskchanged:" + ids[0] + ":" + ids[1] + ":" + checked);
  }

  function relativePath(url) {
    var a = document.createElement("a");
    a.href = url;
    return a.pathname + a.search;
  }

  function onAnchorTapped(name) {
    var target = document.getElementById(name) || document.getElementsByName(name)[0];
    if (target) {
      var top = target.getBoundingClientRect().top + window.pageYOffset;
      go("scrollto:" + Math.round(top));
    }
  }

  // Called by the app once the page has finished loading: taps on images open the image viewer.
  window.handleImages = function () {
    var images = document.getElementsByTagName("img");
    for (var i = 0; i < images.length; i++) {
      var img = images[i];
      if (img.getAttribute("data-page-handled") || img.closest("a")) {
        continue;
      }
      img.setAttribute("data-page-handled", "true");
      img.addEventListener("click", function (event) {
        var src = event.currentTarget.getAttribute("data-image-src") || event.currentTarget.src;
        go("fileviewer:image:" + relativePath(src));
      });
    }
  };

  document.addEventListener("click", function (event) {
    var el = event.target;
    var task = el.closest ? el.closest("ul.inline-task-list > li") : null;
    if (task) {
      event.preventDefault();
      onTaskTapped(task);
      return;
    }
    var search = el.closest ? el.closest(".search-macro, form.aui") : null;
    if (search) {
      event.preventDefault();
      go("searchtapped:");
      return;
    }
    var link = el.closest ? el.closest("a[href]") : null;
    if (!link) {
      return;
    }
    var href = link.getAttribute("href");
    if (href.charAt(0) === "#") {
      event.preventDefault();
      onAnchorTapped(href.substring(1));
    } else if (href.indexOf("/download/attachments/") >= 0) {
      event.preventDefault();
      go("fileviewer:" + relativePath(link.href));
    }
  }, true);
})();
