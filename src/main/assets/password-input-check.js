// Run by the web log-in screen after each page: when the user types into a password field,
// tell the app through its "Login" object. Returns nothing.
(function () {
    if (typeof Login === 'undefined') {
        return;
    }
    var inputs = document.querySelectorAll('input[type="password"]');
    for (var i = 0; i < inputs.length; i++) {
        var input = inputs[i];
        if (input.getAttribute('data-login-watched') === 'true') {
            continue;
        }
        input.setAttribute('data-login-watched', 'true');
        input.addEventListener('input', function () {
            Login.credentialsEntered();
        });
    }
})();
