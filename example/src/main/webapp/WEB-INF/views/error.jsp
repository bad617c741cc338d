<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<pre>${message}</pre>
<p>sesframe ${appVersion}</p>
</body>
</html>
