// Hands a submitted form's named fields to the app's correction page, and spoken words to speech.
document.addEventListener('submit', function (event) {
    event.preventDefault();
    var fields = [];
    var elements = event.target.elements;
    for (var i = 0; i < elements.length; i++) {
        var element = elements[i];
        if (!element.name) continue;
        fields.push(element.name + '@-pair-@' + (element.readOnly ? '@remove-readonly-bob@' : element.value));
    }
    app.recieveElms(fields.join('@nora-lina-tarek@'));
});

document.addEventListener('click', function (event) {
    if (event.target.classList && event.target.classList.contains('speak')) {
        app.speechText(encodeURIComponent(event.target.textContent));
    }
});
