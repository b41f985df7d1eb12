;; Lists the services of a Walker server, then sends one message through the ones named.
;; clojure.main example/notify.clj URL SENDER MESSAGE SERVICE...
(require '[quadelor.core :as walker])

(let [[url sender message & services] *command-line-args*
      ;; As message!'s doc advises: everything but the message is applied once.
      notify (partial walker/message! url (vec services) sender {})]
  (println "services:" (walker/services url))
  (println "sent:" (notify message)))
